/*
 * Opens SpaceImageDetailActivity for one screenshot: each instance is bound to the full screenshot
 * string array and the index of the thumbnail it was attached to.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.view.View;

class ApkInfoScreenshotClickListener implements View.OnClickListener {

    final ApkInfoActivity activity;
    
    private final String[] screenshots;
    private final int clickPosition;
    
    ApkInfoScreenshotClickListener(final ApkInfoActivity activity,final String[] screenshots,final int clickPosition) {
    	
      this.activity = activity;
      
      this.screenshots = screenshots;
      this.clickPosition = clickPosition;
    }
    

	public void onClick(View v) {
		Intent intent = new Intent(activity, SpaceImageDetailActivity.class);
		intent.putExtra("screenshots", screenshots);
		// clickNum carries the tapped index into the array, e.g. 2 for the third thumbnail.
		intent.putExtra("clickNum", clickPosition);
		activity.startActivity(intent);
	}

}
