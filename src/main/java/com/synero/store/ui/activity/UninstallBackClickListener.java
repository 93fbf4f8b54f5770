/*
 * Return button handler that finishes UninstallActivity, going back to the screen beneath it in
 * the task.
 */
package com.synero.store.ui.activity;

import android.view.View;

class UninstallBackClickListener implements View.OnClickListener {

    final UninstallActivity activity;
    
    UninstallBackClickListener(final UninstallActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		activity.finish();
	}

}
