package com.synero.store.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only sends messages. The handler does all view work on its own
 * thread.
 */
class ProgressTimerTask extends TimerTask {

    final ManageFragment fragment;
    private final int messageType;

    ProgressTimerTask(final ManageFragment fragment, final int messageType) {
        this.fragment = fragment;
        this.messageType = messageType;
    }

    @Override
    public void run() {
        if (!fragment.progressDone) {
            Message message = new Message();
            message.what = messageType;
            fragment.handler.sendMessage(message);
        }
        else {
            // Clearing the timer also makes the handler ignore ticks that are still queued. A
            // failure while cancelling is only logged.
            try {
                cancel();
                fragment.timer.cancel();
                fragment.timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
