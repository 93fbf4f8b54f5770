/*
 * Switches MsgInfoActivity's window in and out of fullscreen when the video chrome client reports
 * a toggle. Entering sets the fullscreen and keep-screen-on window flags and dims the system bars;
 * leaving clears both flags and restores normal system UI.
 */
package com.synero.store.ui.activity;

import android.annotation.SuppressLint;

import com.synero.store.widget.VideoEnabledChromeClient;

class FullscreenToggleListener
    implements VideoEnabledChromeClient.FullscreenListener
{

    final MsgInfoActivity activity;

    FullscreenToggleListener(MsgInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onFullscreenToggle(boolean flag)
    {
        if (flag)
        {
            android.view.WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
            // 0x400 is WindowManager.LayoutParams.FLAG_FULLSCREEN and 0x80 is FLAG_KEEP_SCREEN_ON;
            // OR-ing keeps any other flags already set.
            layoutparams.flags = 0x400 | layoutparams.flags;
            layoutparams.flags = 0x80 | layoutparams.flags;
            // Edits to the attributes object take effect only once passed back through
            // setAttributes.
            activity.getWindow().setAttributes(layoutparams);
            if (android.os.Build.VERSION.SDK_INT >= 14)
            {
                // Visibility 1 is SYSTEM_UI_FLAG_LOW_PROFILE; below API 14 this call is skipped
                // and the window flags act alone.
                activity.getWindow().getDecorView().setSystemUiVisibility(1);
                return;
            }
        } else
        {
            android.view.WindowManager.LayoutParams layoutparams1 = activity.getWindow().getAttributes();
            // -1025 is ~0x400 and -129 is ~0x80, so AND-ing clears exactly those two bits and
            // leaves the rest.
            layoutparams1.flags = -1025 & layoutparams1.flags;
            layoutparams1.flags = -129 & layoutparams1.flags;
            activity.getWindow().setAttributes(layoutparams1);
            if (android.os.Build.VERSION.SDK_INT >= 14)
            {
                // 0 returns the system UI to its normal visible state.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
                return;
            }
        }
    }
}
