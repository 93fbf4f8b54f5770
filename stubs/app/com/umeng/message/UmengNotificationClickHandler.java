package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stands in for the Umeng push SDK's UmengNotificationClickHandler: told when a push
 * notification with a custom action is clicked. The default does nothing.
 */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
