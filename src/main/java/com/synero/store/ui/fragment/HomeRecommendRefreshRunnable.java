/*
 * When run, ends the pull-to-refresh in progress on the home recommend fragment's
 * pullToRefreshLayout.
 */
package com.synero.store.ui.fragment;

class HomeRecommendRefreshRunnable implements Runnable {
    final HomeRecommendFragment fragment;

    HomeRecommendRefreshRunnable(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //停止刷新
        fragment.pullToRefreshLayout.refreshComplete();
    }
}
