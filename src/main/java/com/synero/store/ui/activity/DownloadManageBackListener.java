/*
 * Back button handler that finishes DownloadManageActivity, returning to whatever screen is below
 * it in the task.
 */
package com.synero.store.ui.activity;

import android.view.View;

class DownloadManageBackListener implements View.OnClickListener {

    final DownloadManageActivity activity;
    
    DownloadManageBackListener(final DownloadManageActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		activity.finish();
	}

}
