package com.synero.store.ui.fragment;

class GameRecommendLoadRunnable implements Runnable {
    final GameRecommendFragment fragment;

    GameRecommendLoadRunnable(GameRecommendFragment fragment) {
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
