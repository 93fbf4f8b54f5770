/*
 * ViewPagerFragment registers it on its tab strip. Each of the three page-change callbacks goes to
 * the method of the same name with its arguments unchanged.
 */
package com.synero.store.ui;

import android.support.v4.view.ViewPager;

/**
 * Relays pager callbacks to the owning fragment.
 */
class PageChangeForwarder implements ViewPager.OnPageChangeListener {
	final ViewPagerFragment owner;

	PageChangeForwarder(ViewPagerFragment myOwner) {
		owner = myOwner;
	}

	@Override
	public void onPageScrollStateChanged(int pos) {
		// The value passed here is the scroll state, despite the parameter name.
		owner.onPageScrollStateChanged(pos);
	}

	@Override
	public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
		owner.onPageScrolled(pos, posOffset, posOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		owner.onPageSelected(position);
	}
}
