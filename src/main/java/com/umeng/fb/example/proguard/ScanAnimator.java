package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The junk scan animation: the scan line view sweeps down its container and back until the
 * screen clears its animation.
 */
public class ScanAnimator {

    public static void start(Context context, View view) {
        TranslateAnimation sweep = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        sweep.setDuration(1500);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.setRepeatCount(Animation.INFINITE);
        sweep.setRepeatMode(Animation.REVERSE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(sweep);
    }
}
