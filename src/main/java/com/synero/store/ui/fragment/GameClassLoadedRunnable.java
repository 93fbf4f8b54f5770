/*
 * When run, swaps the game class fragment's loading view for its no-network view.
 */
package com.synero.store.ui.fragment;

import android.view.View;

class GameClassLoadedRunnable implements Runnable {
    final GameClassFragment fragment;

    GameClassLoadedRunnable(GameClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing while loadingView is null.
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.noNetworkView.setVisibility(View.VISIBLE);
        }
    }
}
