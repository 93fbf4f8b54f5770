/*
 * Runnable that scrolls a ScrollView fully down; it is posted after the vCard code panel is shown,
 * so it runs once the layout includes that panel.
 */
package com.synero.store.qrscan;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final QRResultActivity activity;
    private final ScrollView scrollView;

    ScrollToBottomTask(QRResultActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
