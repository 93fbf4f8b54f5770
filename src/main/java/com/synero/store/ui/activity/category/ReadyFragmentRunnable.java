/*
 * Delayed task that calls refresh on one fragment; CategoryTabActivity posts it when reusing a
 * visible tab fragment. The fragment must implement Refreshable, or run throws ClassCastException.
 */
package com.synero.store.ui.activity.category;

import android.support.v4.app.Fragment;

import com.synero.store.ui.Refreshable;

class ReadyFragmentRunnable implements Runnable {
    final CategoryTabActivity activity;
    private final Fragment fragment;

    ReadyFragmentRunnable( CategoryTabActivity activity,Fragment fragment)
    {
        super();
        this.activity = activity;
        this.fragment = fragment;
    }


    @Override
    public void run() {

        ((Refreshable)fragment).refresh();

    }
}
