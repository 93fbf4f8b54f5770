/*
 * Refreshes the page at the position captured when it was posted, so a later page change does not
 * redirect it. A bad index or a page that is not Refreshable is only logged.
 */
package com.synero.store.ui.fragment.viewpage;

import com.synero.store.ui.Refreshable;

class AppPageRefreshRunnable implements Runnable {
    final AppViewPagerFragment fragment;
    private final int position;

    AppPageRefreshRunnable(AppViewPagerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            ((Refreshable) fragment.fragments.get(position)).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
