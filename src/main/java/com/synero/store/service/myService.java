/*
 * Takes an Apk passed as the serializable "apk" extra and asks ApkTaskRegistry for its download
 * state. For most known states it starts the download again. For state 4, if external storage is
 * mounted, it instead installs the already-saved file, finding the file name through
 * LoadInfoStore. In every case where an apk is present, it then opens the download management
 * screen. It returns 2, the value of Service.START_NOT_STICKY.
 */
package com.synero.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.LoadInfo;
import com.synero.store.ui.activity.DownloadManageActivity;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.ApkTaskRegistry;

public class myService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 根据下载状态处理传入的apk，然后打开下载管理界面
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an "apk" extra the service returns at once and opens no screen.
		Apk apk = (Apk) intent.getSerializableExtra("apk");

		if (apk == null) {

			return 2;
		}
		// Every incoming apk gets the versionCode "2147483647" before the state lookup, so the
		// registry always sees that value.
		apk.versionCode = String.valueOf(Integer.MAX_VALUE);

		String downloadPath = Environment.getExternalStorageDirectory()
				+ "/HZDownloads";

		int state = ApkTaskRegistry.getDownloadState(apk);
		switch (state) {

		// States 1, 2, 3, 5 and 6 all restart the download. Any value not listed starts nothing,
		// but the screen still opens.
		case 1:
			ApkTaskRegistry.startDownload(apk);
			break;
		case 2:
			ApkTaskRegistry.startDownload(apk);
			break;
		case 3:
			ApkTaskRegistry.startDownload(apk);
			break;
		case 4:

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The install path is built from the LoadInfo stored under apk.pid, for example
				// <external storage>/HZDownloads/<fileName>.
				LoadInfo loadInfo = LoadInfoStore.getInstance().findById(apk.pid);
				PackageUtils.installApkFile(App.getInstance(), downloadPath
						+ "/" + loadInfo.fileName);
			}

			break;
		case 5:
			ApkTaskRegistry.startDownload(apk);

			break;
		case 6:
			ApkTaskRegistry.startDownload(apk);

			break;
		}

		Intent toopen = new Intent(App.getInstance(),
				DownloadManageActivity.class);
		// NEW_TASK is needed because the activity is started from a Service context rather than
		// from an Activity.
		toopen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(toopen);
		return 2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
