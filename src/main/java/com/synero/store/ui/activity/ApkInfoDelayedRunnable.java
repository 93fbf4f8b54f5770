package com.synero.store.ui.activity;

import com.umeng.fb.example.proguard.jm;

class ApkInfoDelayedRunnable implements Runnable {

    final ApkInfoInstallClickListener parent;
    
    
    ApkInfoDelayedRunnable(final ApkInfoInstallClickListener parent) {
      this.parent = parent;
    }
    

	/**
	 * Runs after the 500 ms delay, passing the activity's download progress views and apk.
	 */
	public void run() {
		jm.a(parent.activity.downloadProgressBar,
				parent.activity.downIcon, parent.activity.cancelButton, null, parent.activity.apk);
	}

}
