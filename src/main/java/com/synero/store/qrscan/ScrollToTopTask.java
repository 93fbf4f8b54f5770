/*
 * Runnable that scrolls a ScrollView fully up; it is posted after the vCard code panel is hidden,
 * so the view returns to its top.
 */
package com.synero.store.qrscan;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {
    final QRResultActivity activity;
    private final ScrollView scrollView;

    ScrollToTopTask(QRResultActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
