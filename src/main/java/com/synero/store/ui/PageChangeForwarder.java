package com.synero.store.ui;

import android.support.v4.view.ViewPager;

/**
 * Relays pager callbacks to the owning fragment; b's argument is the scroll state.
 */
class PageChangeForwarder implements ViewPager.f {
	final ViewPagerFragment owner;

	PageChangeForwarder(ViewPagerFragment myOwner) {
		owner = myOwner;
	}

	@Override
	public void b(int pos) {
		owner.onPageScrollStateChanged(pos);
	}

	@Override
	public void a(int pos, float posOffset, int posOffsetPixels) {
		owner.onPageScrolled(pos, posOffset, posOffsetPixels);
	}

	@Override
	public void a(int position) {
		owner.onPageSelected(position);
	}
}
