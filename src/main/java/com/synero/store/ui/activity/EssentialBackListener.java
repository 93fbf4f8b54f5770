/*
 * Back button handler that finishes EssentialActivity, returning to the previous screen in the
 * back stack.
 */
package com.synero.store.ui.activity;

import android.view.View;

class EssentialBackListener implements View.OnClickListener {

    final EssentialActivity activity;
    
    EssentialBackListener(final EssentialActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		activity.finish();
	}

}
