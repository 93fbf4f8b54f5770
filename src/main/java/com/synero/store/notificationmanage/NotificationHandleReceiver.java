package com.synero.store.notificationmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.synero.store.model.Apk;
import com.synero.store.service.myService;
import com.synero.store.ui.activity.DownloadManageActivity;
import com.synero.store.ui.activity.RenewableActivity;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.ApkTaskRegistry;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.RenewableApkStore;

import java.util.HashMap;

/**
 * Target of every notification that NotificationHelper posts: opens the screen that belongs to
 * the notification, or starts the downloads its button asks for.
 */
public class NotificationHandleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (NotificationAction.ACTION_UPDATE_APPS.equals(action)) {
			open(context, RenewableActivity.class);
		} else if (NotificationAction.ACTION_UPDATE_ALL_APPS.equals(action)) {
			// Already downloaded updates wait for their install; every other one is started.
			for (Apk apk : RenewableApkStore.getInstance().findNotIgnored()) {
				if (ApkTaskRegistry.getDownloadState(apk) != ApkTaskRegistry.STATE_INSTALL) {
					ApkTaskRegistry.startDownload(apk);
				}
			}
			open(context, DownloadManageActivity.class);
		} else if (NotificationAction.ACTION_SPEED.equals(action)) {
			// The speed-up lives on the manage tab, which is switched to once the home screen runs.
			open(context, HomeTabActivity.class);
			new Handler().postDelayed(new TabSwitchRunnable(this), 500);
		} else if (NotificationAction.ACTION_SELF_UPDATE_DIALOG.equals(action)) {
			// The home screen shows the update dialog for the answer to request 126.
			open(context, HomeTabActivity.class);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("packageName", "com.synero.store");
			params.put("versionCode", Integer.toString(PackageUtils.getVersionCode()));
			NetworkRequester.request(126, "http://sj1.store.example/api.php?ver=2.0&op=26", params, false);
		} else if (NotificationAction.ACTION_SELF_UPDATE_DOWNLOAD.equals(action)) {
			// myService downloads or installs the new version, then opens the download list.
			Intent service = new Intent(context, myService.class);
			service.putExtra("apk", intent.getSerializableExtra("apk"));
			context.startService(service);
		} else if (NotificationAction.ACTION_DOWNLOADS.equals(action)) {
			open(context, DownloadManageActivity.class);
		}
	}

	private void open(Context context, Class<?> screen) {
		Intent intent = new Intent(context, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
