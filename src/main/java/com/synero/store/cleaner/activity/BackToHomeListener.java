/*
 * Click handler for the empty-list button that finishes the fragment's host activity. When a
 * HomeTabActivity instance exists, it then selects that activity's first tab and the first pager
 * page.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.ui.home.HomeTabActivity;

final class BackToHomeListener implements OnClickListener {
	
	final PackageFileFragment fragment;
	
	BackToHomeListener(PackageFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		if (HomeTabActivity.instance != null){
			HomeTabActivity.instance.selectTab(0);
			HomeViewPagerFragment.instance.setCurrentPage(0);
		}
	}
	
}
