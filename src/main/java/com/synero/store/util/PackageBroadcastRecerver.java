package com.synero.store.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.synero.store.model.LoadInfo;
import com.synero.store.ui.activity.SettingActivity;

import com.umeng.fb.example.proguard.AppInfoStore;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.RenewableApkStore;

import java.io.File;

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
			// "安装后删除安装包": the downloaded apk of the package just installed is deleted.
			LoadInfo download = LoadInfoStore.getInstance().findByPackageName(packageName);
			if (download != null && PrefUtil.getBoolean(context, SettingActivity.DELETE_PACKAGE)) {
				new File(Environment.getExternalStorageDirectory() + "/HZDownloads/" + download.fileName).delete();
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			AppInfoStore.getInstance().deleteByPackageName(packageName);
			RenewableApkStore.getInstance().deleteByPackageName(packageName);
		}
		new Thread(new PackageScanTask(this)).start();
	}
}
