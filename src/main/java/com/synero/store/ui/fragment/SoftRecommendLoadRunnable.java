package com.synero.store.ui.fragment;

class SoftRecommendLoadRunnable implements Runnable {
    final SoftRecommendFragment fragment;

    SoftRecommendLoadRunnable(SoftRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Refreshes only when visibleToUser is set; otherwise running does nothing.
        if (fragment.visibleToUser) {
            fragment.refresh();
        }
    }
}
