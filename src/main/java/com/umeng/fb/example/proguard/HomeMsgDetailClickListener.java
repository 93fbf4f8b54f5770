/*
 * Launches MsgInfoActivity for a tapped home message from the application context, with the same
 * four extras and flag as HomeMsgClickListener; HomeMsgAdapter attaches this one when it rebinds a
 * recycled row.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.app.App;
import com.synero.store.model.HomeMsg;
import com.synero.store.ui.activity.MsgInfoActivity;

class HomeMsgDetailClickListener implements View.OnClickListener {
        private final HomeMsg msg;
        final HomeMsgAdapter outerAdapter;

        HomeMsgDetailClickListener(HomeMsgAdapter outerAdapter, HomeMsg msg) {
            this.outerAdapter = outerAdapter;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(App.getInstance(), MsgInfoActivity.class);
            // Needed because the start goes through the application context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mid", msg.mid);
            intent.putExtra("title", msg.title);
            intent.putExtra("img", msg.img);
            // The description is sent as "brief", matching the key HomeMsgClickListener uses.
            intent.putExtra("brief", msg.description);
            App.getInstance().startActivity(intent);
        }  
    }
