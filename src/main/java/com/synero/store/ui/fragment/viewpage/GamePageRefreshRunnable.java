/*
 * Refreshes the page at the position captured when it was posted, not the one current later. A bad
 * index or a page that is not Refreshable is only logged.
 */
package com.synero.store.ui.fragment.viewpage;

import com.synero.store.ui.Refreshable;

class GamePageRefreshRunnable implements Runnable {
    final GameViewPagerFragment fragment;
    private final int position;

    GamePageRefreshRunnable(GameViewPagerFragment fragment, int position) {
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
