package com.synero.store.widget;

/**
 * Advances the carousel one page every intervalMs while autoScroll is on; a page is skipped while
 * the user drags.
 */
class AutoPlayTask implements Runnable {

	final SlideShowView view;

	AutoPlayTask(SlideShowView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.autoScroll || view.viewPager == null) {
			return;
		}
		if (!view.dragging) {
			view.viewPager.setCurrentItem(view.viewPager.getCurrentItem() + 1);
		}
		view.postDelayed(this, view.intervalMs);
	}
}
