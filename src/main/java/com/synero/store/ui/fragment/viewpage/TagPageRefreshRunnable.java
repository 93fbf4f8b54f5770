/*
 * Refreshes the tag page at the position captured when it was posted. A bad index or a page that
 * is not Refreshable is only logged.
 */
package com.synero.store.ui.fragment.viewpage;

import com.synero.store.ui.Refreshable;

class TagPageRefreshRunnable implements Runnable {
    final TagViewPagerFragment fragment;
    private final int position;

    TagPageRefreshRunnable(TagViewPagerFragment fragment, int position) {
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
