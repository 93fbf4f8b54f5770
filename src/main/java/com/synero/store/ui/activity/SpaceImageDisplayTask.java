/*
 * Deferred task that scrolls the detail view to the page of the screenshot the user tapped, using
 * clickPosition.
 */
package com.synero.store.ui.activity;

class SpaceImageDisplayTask implements Runnable {

    final SpaceImageDetailActivity activity;
    
    SpaceImageDisplayTask(final SpaceImageDetailActivity activity) {
      this.activity = activity;
    }
    

	public void run() {
		activity.scrollView.scrollToPage(activity.clickPosition);
	}

}
