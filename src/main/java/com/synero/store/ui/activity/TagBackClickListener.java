/*
 * Return button handler that finishes TagActivity, going back to the screen that launched it.
 */
package com.synero.store.ui.activity;

import android.view.View;

class TagBackClickListener implements View.OnClickListener {

    final TagActivity activity;
    
    
    TagBackClickListener(final TagActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		activity.finish();
	}

}
