/*
 * Click handler for the empty view's finish button that EmptyListListener installs. It finishes
 * the fragment's host activity and switches the home screen to its first tab and first pager page.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.ui.home.HomeTabActivity;

final class EmptyListButtonListener implements OnClickListener {
	
	final EmptyListListener listener;
	
	EmptyListButtonListener(EmptyListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.fragment.getActivity().finish();
		HomeTabActivity.instance.selectTab(0);
		HomeViewPagerFragment.instance.setCurrentPage(0);
	}
	
}
