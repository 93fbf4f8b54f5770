/*
 * Opens MsgInfoActivity for one home message, passing its id, title, image URL and description as
 * intent extras read from the HomeMsg captured when the row was bound.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.app.App;
import com.synero.store.model.HomeMsg;
import com.synero.store.ui.activity.MsgInfoActivity;

class HomeMsgClickListener implements View.OnClickListener {
    private final HomeMsg msg;
    final HomeMsgAdapter outerAdapter;

    HomeMsgClickListener(HomeMsgAdapter outerAdapter, HomeMsg msg) {
        this.outerAdapter = outerAdapter;
        this.msg = msg;
    }

    @Override 
    public void onClick(View v) {
        // The fields are read at click time, not at construction, so changes made to the shared
        // HomeMsg after binding, such as the image prefix, are what gets sent.
        Intent intent = new Intent();
        intent.setClass(App.getInstance(), MsgInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK:活动会成为历史堆栈中的一个新任务。这个和Launch Mode 的singleTask有点类似
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mid", msg.mid);
        intent.putExtra("title", msg.title);
        intent.putExtra("img", msg.img);
        // The description travels under the key "brief", so the receiving screen has to read that
        // key.
        intent.putExtra("brief", msg.description);
        App.getInstance().startActivity(intent);

    }

}
