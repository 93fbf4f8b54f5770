/*
 * Back button handler that finishes FlashLightActivity and returns to the previous screen in the
 * task.
 */
package com.synero.store.ui.activity;

import android.view.View;

class FlashLightBackListener implements View.OnClickListener {

    final FlashLightActivity activity;
    
    FlashLightBackListener(final FlashLightActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		activity.finish();
	}

}
