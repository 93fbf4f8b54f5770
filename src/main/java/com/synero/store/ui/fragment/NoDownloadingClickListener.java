/*
 * Finish button for the cleared received-files view. It closes the activity, then selects home tab
 * 0 and page 0.
 */
package com.synero.store.ui.fragment;

import android.view.View;

import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.ui.home.HomeTabActivity;

class NoDownloadingClickListener implements View.OnClickListener {
    final NoDownloadingCallback parent;

    NoDownloadingClickListener(NoDownloadingCallback callback) {
        parent = callback;
    }

    @Override
    public void onClick(View view) {
        // Both static instances below must be set, since they are dereferenced without checks.
        parent.fragment.getActivity().finish();
        HomeTabActivity.instance.selectTab(0);
        HomeViewPagerFragment.instance.setCurrentPage(0);
    }
}
