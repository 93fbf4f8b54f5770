/*
 * Runnable that asks the owner's ViewPager to report itself as a newly available focusable view.
 */
package com.synero.store.ui;

class FocusRunnable implements Runnable {
	final ViewPagerFragment owner;

	FocusRunnable(ViewPagerFragment myOwner) {
		owner = myOwner;
	}

	@Override
	public void run() {
		owner.viewPager.focusableViewAvailable(owner.viewPager);
	}
}
