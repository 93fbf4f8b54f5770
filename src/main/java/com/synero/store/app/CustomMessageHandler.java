/*
 * Takes each Umeng custom push message and reposts it as a CustomMessageTask on the application's
 * main looper, so the task's work and its notifications run on the UI thread.
 */
package com.synero.store.app;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class CustomMessageHandler extends UmengMessageHandler {


    final App app;

    CustomMessageHandler(App app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        Handler handler = new Handler(app.getMainLooper());
        handler.post(new CustomMessageTask(this, msg, context));
    }

}
