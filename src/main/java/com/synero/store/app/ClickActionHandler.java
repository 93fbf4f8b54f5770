/*
 * Receives Umeng notification-click callbacks for App. Clicks on custom actions are accepted and
 * do nothing.
 */
package com.synero.store.app;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class ClickActionHandler extends UmengNotificationClickHandler {

    final App app;

    ClickActionHandler (App app){
        this.app = app;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {

        // 这里可以根据UMessage中的内容来进行不同的操作
    }
}
