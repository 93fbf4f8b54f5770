package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Drives the fragment's progress bar from timer ticks. msg.what picks the mode: 1 rises then falls
 * back, 2 rises then finishes, 3 takes the cleanup result, 4 falls to minProgress.
 */
class ManageFragmentHandler extends Handler {

    final ManageFragment fragment;

    ManageFragmentHandler(final ManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle;
        switch (msg.what) {
            //increase progress to 100, then let it fall back to progressLimit
            case 1 :
                // Ticks that arrive after progressTimer was cleared are dropped, so a queued
                // message cannot move the bar once the animation has ended.
                if (fragment.progressTimer != null) {
                    fragment.progress++;
                    // Values 101 to 200 are mirrored as 200 - progress, so progress 130 shows 70.
                    // The fall stops once that mirrored value is no longer above progressLimit.
                    if (fragment.progress <= 100) {
                        fragment.progressBar.setProgress(fragment.progress);
                    }
                    else if (200 - fragment.progress > fragment.progressLimit ){
                        //decrease progress down to progressLimit value.
                        fragment.progressBar.setProgress(200 - fragment.progress);
                    }
                    else {
                        // Setting progressDone makes the next ProgressTimerTask run cancel the
                        // timer instead of sending another tick.
                        fragment.progressDone = true;
                        fragment.statusText.setText("手机加速");
                        fragment.statusText.setClickable(true);
                        fragment.progressBar.setClickable(true);
                        fragment.statusText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //increase progress to 100, then finish
            case 2 :
                if (fragment.progressTimer != null) {
                    fragment.progress++;
                    if (fragment.progress <= 100) {
                        fragment.progressBar.setProgress(fragment.progress);
                    }
                    else {
                        fragment.progressDone = true;
                        fragment.finishProgress();
                    }
                }
                break;
            case 3 :
                //read the cleanup result, then start decreasing progress
                bundle = msg.getData();
                fragment.processCount = bundle.getInt("process_count");
                fragment.processSize = bundle.getString("process_size");
                // Both bounds must be set before the delayed runnable below starts the mode 4
                // ticks that read minProgress.
                fragment.initialProgress =fragment.computeInitialProgress(fragment.processCount);
                fragment.minProgress = fragment.processManager.getMinProgress();
                Handler handler = new Handler();
                // The falling phase starts 15 ms later, through DelayedProgressRunnable, which
                // asks for mode 4.
                handler.postDelayed(new DelayedProgressRunnable(this), 15);
                break;
            case 4 :
                //decrease progress down to minProgress
                if (fragment.progressTimer != null) {
                    fragment.progressBar.setProgress(fragment.progress);
                    fragment.progress--;
                    if (fragment.progress > fragment.minProgress){
                        fragment.progressBar.setProgress(fragment.progress);
                    }
                    else {
                        // The bar comes to rest 5 below minProgress, and the field itself is
                        // lowered. For example, 40 becomes 35.
                        fragment.minProgress = fragment.minProgress-5;
                        fragment.progressBar.setProgress(fragment.minProgress);
                        fragment.progressDone = true;
                        fragment.statusText.setText("最佳状态");
                        fragment.statusText.setClickable(true);
                        fragment.progressBar.setClickable(true);
                        fragment.statusText.setVisibility(View.VISIBLE);
                        // display after boost.
                        if (fragment.showResultToast && fragment.processCount != 0) {
                            // Shown only when showResultToast is set and processCount is nonzero.
                            Toast.makeText(fragment.getActivity(), "加速成功,关闭后台进程" + fragment.processCount + "个,清理内存垃圾" + fragment.processSize + "M", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        }
}
