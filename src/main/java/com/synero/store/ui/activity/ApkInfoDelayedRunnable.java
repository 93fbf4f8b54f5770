/*
 * Deferred task that refreshes the owning activity's download progress bar, icon and cancel button
 * from its current apk, passing null for the fourth view argument.
 */
package com.synero.store.ui.activity;

import com.umeng.fb.example.proguard.DownloadViewUpdater;

class ApkInfoDelayedRunnable implements Runnable {

    final ApkInfoInstallClickListener parent;
    
    
    ApkInfoDelayedRunnable(final ApkInfoInstallClickListener parent) {
      this.parent = parent;
    }
    

	public void run() {
		DownloadViewUpdater.updateProgressState(parent.activity.downloadProgressBar,
				parent.activity.downIcon, parent.activity.cancelButton, null, parent.activity.apk);
	}

}
