package com.synero.store.ui.fragment;

class HomeRecommendLoadRunnable implements Runnable {
    final HomeRecommendFragment fragment;

    HomeRecommendLoadRunnable(HomeRecommendFragment fragment) {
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
