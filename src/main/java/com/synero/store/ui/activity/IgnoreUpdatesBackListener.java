/*
 * Back button handler that closes IgnoreUpdatesActivity by finishing it, returning to the previous
 * screen in the task.
 */
package com.synero.store.ui.activity;

import android.view.View;

class IgnoreUpdatesBackListener implements View.OnClickListener {

    final IgnoreUpdatesActivity activity;
   
    
    IgnoreUpdatesBackListener(final IgnoreUpdatesActivity activity) {
      this.activity = activity;
      
    }
    

	public void onClick(View v) {
		activity.finish();
	}

}
