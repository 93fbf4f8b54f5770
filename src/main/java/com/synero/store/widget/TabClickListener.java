/*
 * Moves the tab strip's pager to this tab's index, which is fixed when the listener is
 * constructed.
 */
package com.synero.store.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	
	final PagerSlidingTabStripNative tabStrip;
	private final int position;
	
	TabClickListener(PagerSlidingTabStripNative tab,int index){
		this.tabStrip = tab;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		tabStrip.pager.setCurrentItem(position);
	}

}
