package com.synero.store.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.fb.example.proguard.AppInfoStore;
import com.umeng.fb.example.proguard.RenewableApkStore;

/**
 * Keeps the installed-apps table in step with packages being added and removed, then rescans
 * them for updates (PackageScanTask posts event 19).
 */
public class PackageBroadcastRecerver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			PackageUtils.saveInstalledApps(packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			AppInfoStore.getInstance().deleteByPackageName(packageName);
			RenewableApkStore.getInstance().deleteByPackageName(packageName);
		}
		new Thread(new PackageScanTask(this)).start();
	}
}
