/*
 * When run, hides the home category fragment's loading view and shows its no-network view.
 */
package com.synero.store.ui.fragment;

import android.view.View;

class HomeCategoryLoadedRunnable implements Runnable {
    final HomeCategoryFragment fragment;

    HomeCategoryLoadedRunnable(HomeCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //Loading视图存在时，隐藏它并显示无网络状态视图
        if (fragment.loadingView != null) {
            // noNetworkView is used without its own null check.
            fragment.loadingView.setVisibility(View.GONE);
            fragment.noNetworkView.setVisibility(View.VISIBLE);
        }
    }
}
