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
            //increase progress to 100, then let it fall back to the memory use (totalMemory)
            case 1 :
                // Ticks that arrive after the run ended or the timer was cleared are dropped, so
                // a queued message cannot move the bar once the animation has ended.
                if (fragment.timer != null && !fragment.progressDone) {
                    fragment.progress++;
                    // Values 101 to 200 are mirrored as 200 - progress, so progress 130 shows 70.
                    // The fall stops once that mirrored value is no longer above totalMemory.
                    if (fragment.progress <= 100) {
                        fragment.arcProgress.setProgress(fragment.progress);
                    }
                    else if (200 - fragment.progress > fragment.totalMemory ){
                        //decrease progress down to the totalMemory value.
                        fragment.arcProgress.setProgress(200 - fragment.progress);
                    }
                    else {
                        // Setting progressDone makes the next ProgressTimerTask run cancel the
                        // timer instead of sending another tick.
                        fragment.progressDone = true;
                        fragment.speedUpButton.setText("手机加速");
                        fragment.speedUpButton.setClickable(true);
                        fragment.arcProgress.setClickable(true);
                        fragment.speedUpButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //increase progress to 100, then speed up (the result comes back as message 3)
            case 2 :
                if (fragment.timer != null && !fragment.progressDone) {
                    fragment.progress++;
                    if (fragment.progress <= 100) {
                        fragment.arcProgress.setProgress(fragment.progress);
                    }
                    else {
                        fragment.progressDone = true;
                        fragment.speedUp();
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
                fragment.targetPercent =fragment.randomPercent(fragment.processCount);
                fragment.minProgress = fragment.boostManager.getMinProgress();
                Handler handler = new Handler();
                // The falling phase starts 15 ms later, through DelayedProgressRunnable, which
                // asks for mode 4.
                handler.postDelayed(new DelayedProgressRunnable(this), 15);
                break;
            case 4 :
                //decrease progress down to minProgress
                if (fragment.timer != null && !fragment.progressDone) {
                    fragment.arcProgress.setProgress(fragment.progress);
                    fragment.progress--;
                    if (fragment.progress > fragment.minProgress){
                        fragment.arcProgress.setProgress(fragment.progress);
                    }
                    else {
                        // The bar comes to rest 5 below minProgress, and the field itself is
                        // lowered. For example, 40 becomes 35.
                        fragment.minProgress = fragment.minProgress-5;
                        fragment.arcProgress.setProgress(fragment.minProgress);
                        fragment.progressDone = true;
                        fragment.speedUpButton.setText("最佳状态");
                        fragment.speedUpButton.setClickable(true);
                        fragment.arcProgress.setClickable(true);
                        fragment.speedUpButton.setVisibility(View.VISIBLE);
                        // display after boost.
                        if (fragment.boostedRecently && fragment.processCount != 0) {
                            // Shown only when boostedRecently is set and processCount is nonzero.
                            Toast.makeText(fragment.getActivity(), "加速成功,关闭后台进程" + fragment.processCount + "个,清理内存垃圾" + fragment.processSize, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        }
}
