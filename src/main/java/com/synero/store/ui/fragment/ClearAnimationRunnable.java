/*
 * Posted with a delay so that, when run, it stops whatever animation is playing on the captured
 * view by calling clearAnimation.
 */
package com.synero.store.ui.fragment;

import android.view.View;

class ClearAnimationRunnable implements Runnable {
    private final View view;
    final SearchKeywordFragment fragment;

    ClearAnimationRunnable(SearchKeywordFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.clearAnimation();
    }
}
