/*
 * Returns from the downloading screen to home. It finishes the fragment's activity, then selects
 * tab 0 and page 0 of the home pager.
 */
package com.synero.store.ui.fragment;

import android.view.View;

import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.ui.home.HomeTabActivity;

class DownloadingReturnHomeListener implements View.OnClickListener {
    final DownloadingFragment fragment;

    DownloadingReturnHomeListener(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both static instances below are used without a null check, so they must already exist.
        fragment.getActivity().finish();
        HomeTabActivity.instance.selectTab(0);
        HomeViewPagerFragment.instance.setCurrentPage(0);
    }
}
