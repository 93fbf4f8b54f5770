/*
 * Timer task that, while the gauge is animating, posts tick message 1 to animHandler so the
 * drawing happens on that handler's thread.
 */
package com.synero.store.ui.home;

import android.os.Message;

import java.util.TimerTask;

class WaterTickTask extends TimerTask {

    final LeftMenuFragment fragment;

    WaterTickTask(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.animating) {
            Message msg = new Message();
            msg.what = 1;
            fragment.animHandler.sendMessage(msg);
        }
    }
}
