/*
 * When run, ends the pull-to-refresh in progress on the game recommend fragment's refreshLayout.
 */
package com.synero.store.ui.fragment;

class GameRecommendRefreshRunnable implements Runnable {
    final GameRecommendFragment fragment;

    GameRecommendRefreshRunnable(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //停止刷新
        fragment.refreshLayout.refreshComplete();
    }
}
