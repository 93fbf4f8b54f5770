/*
 * When run, shows the home message fragment's no-network view, but only if that view has been set.
 */
package com.synero.store.ui.fragment;

import android.view.View;

class HomeMsgShowRunnable implements Runnable {
    final HomeMsgFragment fragment;

    HomeMsgShowRunnable(HomeMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.noNetworkView != null) {
            fragment.noNetworkView.setVisibility(View.VISIBLE);
        }
    }
}
