/*
 * Refreshes whichever GameViewPagerFragment page is current when it runs. Any failure, such as a
 * page that is not Refreshable, is only logged.
 */
package com.synero.store.ui.fragment.viewpage;

import com.synero.store.ui.Refreshable;

class GameCurrentPageRunnable implements Runnable {
    final GameViewPagerFragment fragment;

    GameCurrentPageRunnable(GameViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            ((Refreshable) fragment.fragments.get(fragment.getCurrentPage())).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
