/*
 * When run, shows the home special fragment's no-network view, but only if that view has been set.
 */
package com.synero.store.ui.fragment;

import android.view.View;

class HomeSpecialShowRunnable implements Runnable {
    final HomeSpecialFragment fragment;

    HomeSpecialShowRunnable(HomeSpecialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.noNetworkView != null) {
            fragment.noNetworkView.setVisibility(View.VISIBLE);
        }
    }
}
