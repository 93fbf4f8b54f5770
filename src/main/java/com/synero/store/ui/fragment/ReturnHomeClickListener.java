/*
 * Leaves the received-files screen for home. It finishes the fragment's activity, then selects tab
 * 0 and page 0 of the home pager.
 */
package com.synero.store.ui.fragment;

import android.view.View;

import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.ui.home.HomeTabActivity;

class ReturnHomeClickListener implements View.OnClickListener {
    final ReceiverFileFragment fragment;

    ReturnHomeClickListener(ReceiverFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // HomeTabActivity.instance and HomeViewPagerFragment.instance must be set, because both
        // are used unchecked.
        fragment.getActivity().finish();
        HomeTabActivity.instance.selectTab(0);
        HomeViewPagerFragment.instance.setCurrentPage(0);
    }
}
