/*
 * Task that installSilentlyAsync hands to the pool: run installs the APK path held in packageName
 * through installSilently, with -r and the location switch.
 */
package com.synero.store.util;

import android.content.Context;

class UninstallTask implements Runnable {
	private final Context context;
	private final String packageName;

	UninstallTask(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		PackageUtils.installSilently(this.context, this.packageName, " -r " + PackageUtils.getInstallFlag());
	}
}
