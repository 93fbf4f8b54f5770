/*
 * Back handler for SpecialContentActivity: when HomeTabActivity.instance is set it simply
 * finishes; otherwise it opens SearchActivity2.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.view.View;

import com.synero.store.ui.home.HomeTabActivity;

class SpecialContentBackClickListener implements View.OnClickListener {

    final SpecialContentActivity activity;
    
    SpecialContentBackClickListener(final SpecialContentActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		if (HomeTabActivity.instance != null) {
			activity.finish();
		} else {
			// This path does not call finish, so the current screen stays beneath the new one.
			Intent intent = new Intent();
			intent.setClass(activity, SearchActivity2.class);
			activity.startActivity(intent);
		}
	}

}
