/*
 * Refreshes the HomeViewPagerFragment's current page when it runs. Failures are only logged.
 */
package com.synero.store.ui.fragment.viewpage;

import com.synero.store.ui.Refreshable;

class HomeCurrentPageRunnable implements Runnable {
    final HomeViewPagerFragment fragment;

    HomeCurrentPageRunnable(HomeViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // A current page of -1 skips the refresh instead of reaching fragments.get(-1).
            if (fragment.getCurrentPage() != -1) {
                ((Refreshable) fragment.fragments.get(fragment.getCurrentPage())).refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
