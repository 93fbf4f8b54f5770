/*
 * Runs each gauge tick on the thread that owns animHandler. A cycle has two phases keyed by
 * fragment.draining. The drain phase lowers waterLevel by stepAmount per tick until it reaches 0
 * or below. The refill phase then raises it toward targetLevel and, on reaching it, shows a result
 * toast and stops the timer. Every tick redraws the clip level and the surface and swaps image
 * sets by band; message 13 only restores the percent text.
 */
package com.synero.store.ui.home;

import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.synero.store.R;

class WaterAnimHandler extends Handler {

    final LeftMenuFragment fragment;

    WaterAnimHandler(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // tickMessage is 1, the code WaterTickTask sends.
        if (msg.what == fragment.tickMessage) {
            if (fragment.draining) {
                // Drain ticks need a live timer; once a refill has ended and cleared the timer,
                // ticks still queued fall into this branch and change nothing.
                if (fragment.timer != null) {

                    // The decrement runs only from above 0 and the phase flips at 0 or below, so
                    // the lowest value stays above -12; 7000, for example, takes 584 steps and
                    // ends at -8.
                    if (fragment.waterLevel > 0) {
                        fragment.waterLevel -= fragment.stepAmount;
                    }
                    if (fragment.waterLevel <= 0) {
                        fragment.draining = false;
                    }
                    // Same bands as updateWaterImages: 8000 and up, strictly between 6000 and
                    // 8000, and everything else.
                    if (fragment.waterLevel >= 8000) {
                        // Images are swapped only when the view has a tag that differs from this
                        // branch's code, after which the tag holds that code, so later ticks in
                        // the same band skip the swap. Drain codes 1 to 3 differ from refill codes
                        // 4 to 6, so a phase change forces a new swap.
                        if (fragment.waterLevelImage.getTag() != null && !fragment.waterLevelImage.getTag().equals("1")) {
                            fragment.waterLevelImage.setTag("1");
                            fragment.clipImage.setImageResource(R.drawable.desk_clear_full_clip);
                            fragment.waterLevelImage.setImageResource(R.drawable.desk_clear_circle_full_waterlevel);
                        }
                        // The clip and surface are redrawn on every tick whether or not the images
                        // changed.
                        ClipDrawable clipDraw = (ClipDrawable) fragment.clipImage.getDrawable();
                        clipDraw.setLevel(fragment.waterLevel);
                        fragment.updateWaterLevelView();
                        fragment.animating = true;
                    } else {
                        if (fragment.waterLevel < 8000 && fragment.waterLevel > 6000) {
                            if (fragment.waterLevelImage.getTag() != null && !fragment.waterLevelImage.getTag().equals("2")) {
                                fragment.waterLevelImage.setTag("2");
                                fragment.topImage.setImageResource(R.drawable.desk_clear_water_top);
                                fragment.clipImage.setImageResource(R.drawable.desk_clear_mid_clip);
                                fragment.waterLevelImage.setImageResource(R.drawable.desk_clear_circle_mid_waterlevel);
                            }
                            ClipDrawable clipDraw = (ClipDrawable) fragment.clipImage.getDrawable();
                            clipDraw.setLevel(fragment.waterLevel);
                            fragment.updateWaterLevelView();
                            fragment.animating = true;
                        } else {
                            if (fragment.waterLevelImage.getTag() != null && !fragment.waterLevelImage.getTag().equals("3")) {
                                fragment.waterLevelImage.setTag("3");
                                fragment.clipImage.setImageResource(R.drawable.desk_clear_low_clip);
                                fragment.waterLevelImage.setImageResource(R.drawable.desk_clear_circle_min_waterlevel);
                            }
                            ClipDrawable clipDraw = (ClipDrawable) fragment.clipImage.getDrawable();
                            clipDraw.setLevel(fragment.waterLevel);
                            fragment.updateWaterLevelView();
                            fragment.animating = true;
                        }
                    }
                }
            } else {
                // The refill branch has no timer check, and steps of 12 can overshoot: from -8
                // toward 6800 it stops at 6808 after 568 steps.
                if (fragment.waterLevel < fragment.targetLevel) {
                    fragment.waterLevel += fragment.stepAmount;
                }
                if (fragment.waterLevel >= 8000) {
                    if (fragment.waterLevelImage.getTag() != null && !fragment.waterLevelImage.getTag().equals("4")) {
                        fragment.waterLevelImage.setTag("4");
                        fragment.clipImage.setImageResource(R.drawable.desk_clear_full_clip);
                        fragment.waterLevelImage.setImageResource(R.drawable.desk_clear_circle_full_waterlevel);
                    }
                    ClipDrawable clipDraw = (ClipDrawable) fragment.clipImage.getDrawable();
                    clipDraw.setLevel(fragment.waterLevel);
                    fragment.updateWaterLevelView();
                    fragment.animating = true;
                } else {
                    if (fragment.waterLevel < 8000 && fragment.waterLevel > 6000) {
                        if (fragment.waterLevelImage.getTag() != null && !fragment.waterLevelImage.getTag().equals("5")) {
                            fragment.waterLevelImage.setTag("5");
                            fragment.topImage.setImageResource(R.drawable.desk_clear_water_top);
                            fragment.clipImage.setImageResource(R.drawable.desk_clear_mid_clip);
                            fragment.waterLevelImage.setImageResource(R.drawable.desk_clear_circle_mid_waterlevel);
                        }
                        ClipDrawable clipDraw = (ClipDrawable) fragment.clipImage.getDrawable();
                        clipDraw.setLevel(fragment.waterLevel);
                        fragment.updateWaterLevelView();
                        fragment.animating = true;
                    } else {
                        if (fragment.waterLevelImage.getTag() != null && !fragment.waterLevelImage.getTag().equals("6")) {
                            fragment.waterLevelImage.setTag("6");
                            fragment.clipImage.setImageResource(R.drawable.desk_clear_low_clip);
                            fragment.waterLevelImage.setImageResource(R.drawable.desk_clear_circle_min_waterlevel);
                        }
                        ClipDrawable clipDraw = (ClipDrawable) fragment.clipImage.getDrawable();
                        clipDraw.setLevel(fragment.waterLevel);
                        fragment.updateWaterLevelView();
                        fragment.animating = true;
                    }
                }

                // Ends the cycle. draining is reset for the next speed-up, and the toast reports
                // either nothing to do or the count, size and minutes stored by ScanResultHandler.
                // Both the task and the timer are cancelled and timer is cleared, which also
                // disables stray drain ticks.
                if (fragment.waterLevel >= fragment.targetLevel) {
                    fragment.draining = true;
                    if (fragment.processCount <= 0) {
                        Toast.makeText(fragment.getActivity(), "您的爱机已处于最佳状态,不需要加速", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.getActivity(), "已清理后台软件" + fragment.processCount + "个，释放内存" + fragment.processSize + ",延长待机时间" + fragment.delayMinutes + "分钟", Toast.LENGTH_SHORT).show();
                    }
                    fragment.timerTask.cancel();
                    fragment.timer.cancel();
                    fragment.timer = null;
                }
            }
        } else {
            // speedUp sends this one second after its already-sped-up label, and it puts the
            // current percent back.
            if (msg.what == fragment.textMessage) {
                fragment.progressText.setText(fragment.formatPercent(fragment.waterLevel));
            }
        }
    }
}
