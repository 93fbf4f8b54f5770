/*
 * Asks the handler's fragment to startProgress with message type 4, the case that lowers the bar
 * toward minProgress.
 */
package com.synero.store.ui.fragment;

class DelayedProgressRunnable implements Runnable {

    final ManageFragmentHandler handler;

    DelayedProgressRunnable(final ManageFragmentHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.startProgress(4, 100);
    }
}
