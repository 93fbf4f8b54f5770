package com.umeng.fb.push;

import android.content.Context;

/**
 * Stands in for the Umeng feedback SDK's FeedbackPush (developer replies pushed to the device).
 * No push service runs here, so there is nothing to start.
 */
public class FeedbackPush {

    private static final FeedbackPush instance = new FeedbackPush();

    public static FeedbackPush getInstance(Context context) {
        return instance;
    }

    public void init(boolean showNotification) {
    }
}
