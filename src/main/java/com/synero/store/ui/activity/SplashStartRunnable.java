/*
 * Deferred task that calls SplashActivity.restoreDownloads on whatever thread runs it.
 */
package com.synero.store.ui.activity;

class SplashStartRunnable implements Runnable {

    final SplashActivity activity;
    
    SplashStartRunnable(final SplashActivity activity) {
      this.activity = activity;
    }
    

	public void run() {
		//恢复下载
		activity.restoreDownloads();
	}

}
