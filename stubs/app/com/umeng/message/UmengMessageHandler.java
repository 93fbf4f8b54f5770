package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stands in for the Umeng push SDK's UmengMessageHandler: PushAgent hands each custom message to
 * the handler the app set. The default does nothing.
 */
public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
