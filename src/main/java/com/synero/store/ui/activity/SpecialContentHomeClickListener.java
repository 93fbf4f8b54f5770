/*
 * Home button handler that starts HomeTabActivity and then finishes SpecialContentActivity, so
 * pressing back from home does not return here.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.view.View;

import com.synero.store.ui.home.HomeTabActivity;

class SpecialContentHomeClickListener implements View.OnClickListener {

    final SpecialContentActivity activity;
    
    SpecialContentHomeClickListener(final SpecialContentActivity activity) {
      this.activity = activity;
    }
    

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HomeTabActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
