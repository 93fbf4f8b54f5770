/*
 * Click handler that asks the owning ApkInfoActivity to show its clear dialog, and does nothing
 * else.
 */
package com.synero.store.ui.activity;

import android.view.View;

class ApkInfoClickListener implements View.OnClickListener {

    final ApkInfoActivity activity;
    
    
    
    ApkInfoClickListener(final ApkInfoActivity activity) {
      this.activity = activity;
   }
    

	public void onClick(View v) {
		activity.showClearDialog();
	}

}
