/*
 * Deferred step that leaves the splash screen: it starts HomeTabActivity and then finishes
 * SplashActivity, removing it from the back stack.
 */
package com.synero.store.ui.activity;

import android.content.Intent;

import com.synero.store.ui.home.HomeTabActivity;

class SplashHomeRunnable implements Runnable {

    final SplashActivity activity;
    
    SplashHomeRunnable(final SplashActivity activity) {
      this.activity = activity;
    }
    

	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity, HomeTabActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
