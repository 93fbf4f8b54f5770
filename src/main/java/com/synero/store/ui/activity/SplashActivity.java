/*
 * Launch screen that on first run seeds default preferences and two launcher shortcuts. It starts
 * the image network queue when image roaming is on and the device is online, and passes QR and
 * ".apk" links from the launch intent to their handlers. When the network is available, an apk
 * link starts a download and finishes the activity, and scheduling of SplashHomeRunnable is
 * skipped. Every launch also sends the synced package list for update checks under request id 18
 * and starts the uninstall callback. restoreDownloads rebuilds the download and apk stores from
 * the files found in the download folder.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.PackageMsg;
import com.synero.store.model.LoadInfo;
import com.synero.store.qrscan.QRResultActivity;
import com.synero.store.util.NetUtil;
import com.synero.store.util.PackageUtils;
import com.synero.store.util.PrefUtil;
import com.synero.store.util.ShortcutUtil;
import com.synero.store.volleyimage.VolleyManager;
import com.hzy.uninstall.UninstallCallback;
import com.umeng.fb.example.proguard.ApkStore;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.ApkTaskRegistry;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.StatReporter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {

	DecimalFormat decimalFormat = new DecimalFormat("0.0");
	/**
	 * Stays false until first-run setup writes true; changing this string would run that setup
	 * again for existing installs.
	 */
	private static final String FIRST_OPEN_FLAG = "first_open1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		StatReporter.reportStart(SplashActivity.this);
		if (!PrefUtil.getBoolean(SplashActivity.this, FIRST_OPEN_FLAG)) {
			initDefaultSettings();
		}
		//初始化默认图片请求网络加载策略
		if (PrefUtil.getBoolean(App.getInstance(), SettingActivity.IMAGE_ROAMING)
				&& NetUtil.isConnected(App.getInstance())) {
			VolleyManager.getNetworkQueue().start();
		}
		// SplashStartRunnable runs on a background thread alongside the rest of onCreate.
		new Thread(new SplashStartRunnable(this)).start();

		if (getIntent().getData() != null && getIntent().getData().getHost().contains("qr.appstore.example")) {
			// 接收到了二维码扫描链接的跳转
			String jsonString = getIntent().getData().getQuery();
			handleQueryString(jsonString);
		}
		// Checked separately from the QR branch, so a link that matches both conditions is handled
		// by both.
		if (getIntent().getData() != null && getIntent().getData().toString().contains(".apk")) {
			handleApkIntent(getIntent().getData().toString());
		}
		// an apk link finishes the splash for the download manager, which the home screen must not cover
		if (!isFinishing()) {
			scheduleStart();
		}

		ArrayList<PackageMsg> packageMsgs = PackageUtils.syncPackageList();
		NetworkRequester.checkUpdates(18, "http://api.appstore.example/api.php?ver=2.0&op=20", packageMsgs);

		try {
			UninstallCallback.getInstance(this).start(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleApkIntent(String intentPath) {
		// String.replace swaps every occurrence of the literal "hz3310" for "http".
		intentPath = intentPath.replace("hz3310", "http");
		// Without a network nothing happens here and the activity stays open, so scheduleStart
		// still runs.
		if (QRResultActivity.isNetworkAvailable(SplashActivity.this)) {
			Apk apk = new Apk();
			// The last path segment becomes the package name, display name and icon URL, and with
			// an "e" prefix the pid; for example ".../files/demo.apk" gives "demo.apk" and pid
			// "edemo.apk".
			apk.packageName = intentPath.substring(intentPath.lastIndexOf("/") + 1, intentPath.length());
			apk.appSize = "二维码扫描下载";
			apk.versionName = "未知";
			apk.name = intentPath.substring(intentPath.lastIndexOf("/") + 1, intentPath.length());
			apk.introduction = "二维码扫描下载的APK";
			apk.filePath = intentPath;
			apk.iconUrl = intentPath.substring(intentPath.lastIndexOf("/") + 1, intentPath.length());
			apk.isAd = 0;
			apk.pid = "e" + intentPath.substring(intentPath.lastIndexOf("/") + 1, intentPath.length());
			ApkTaskRegistry.startDownload(apk);
			// finish() is called before returning to onCreate, so isFinishing() is true there and
			// scheduleStart is skipped.
			finish();
			startActivity(new Intent(SplashActivity.this, DownloadManageActivity.class));
		}
	}

	/**
	 * 通过二维码扫描打开app,链接的json处理
	 * 
	 */
	private void handleQueryString(String jsonString) {
		if (jsonString != null && !jsonString.isEmpty()) {
			// A null or empty query is ignored; otherwise WifiConnectTask runs one second later on
			// this thread.
			new Handler().postDelayed(new WifiConnectTask(this,jsonString), 1000);
		}
	}

	private void initDefaultSettings() {
		PrefUtil.putBoolean(SplashActivity.this, FIRST_OPEN_FLAG, true);
		// Only these five settings default to true; WLAN, zero-flow, image roaming and silent
		// install keep whatever PrefUtil returns for a key that was never written.
		PrefUtil.putBoolean(SplashActivity.this, SettingActivity.SPEED, true);
		PrefUtil.putBoolean(SplashActivity.this, SettingActivity.DOWNLOAD_INSTALL, true);
		PrefUtil.putBoolean(SplashActivity.this, SettingActivity.DELETE_PACKAGE, true);
		PrefUtil.putBoolean(SplashActivity.this, SettingActivity.UPDATE_MSG, true);
		PrefUtil.putBoolean(SplashActivity.this, SettingActivity.MSG, true);
		createDesktopShortcut();
		ShortcutUtil.addShortcut(SplashActivity.this, shortcutActivity.class, "清理加速球",
				R.drawable.desk_clear_launcher);
	}

	public void createDesktopShortcut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// Launcher shortcut broadcast: "duplicate" false asks the launcher not to add a second
		// icon, and the target intent opens this activity as MAIN/LAUNCHER.
		shortcut.putExtra("duplicate", false);
		String title = getString(R.string.app_name);
		shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ic_launcher);
		shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
		Intent intent = new Intent(getApplicationContext(),
				SplashActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcut);
	}

	private void scheduleStart() {
		// 50 ms delay before SplashHomeRunnable runs on this thread.
		new Handler().postDelayed(new SplashHomeRunnable(this), 50);
	}


	// 根据下载目录中的文件恢复下载记录
	public void restoreDownloads() {
		try {
			String state = Environment.getExternalStorageState();
			// Does nothing unless external storage is mounted.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(
						Environment.getExternalStorageDirectory() + "/HZDownloads");
				if (!dir.exists())
					dir.mkdirs();
				// If listing fails, list() returns null; the loop then throws, and the catch
				// leaves both stores untouched.
				String[] fileName = dir.list();
				List<LoadInfo> loadInfoList = new ArrayList<LoadInfo>();
				List<Apk> apkList = new ArrayList<Apk>();
				for (String name : fileName) {
					int dot = name.lastIndexOf(".");
					// Keeps the name up to three characters past the last dot: "game.apk" stays
					// "game.apk", "game.apk1" becomes "game.apk", and "a.b" is skipped because 2 +
					// 4 > 3.
					if (dot < 0 || dot + 4 > name.length())
						continue;
					String id = name.substring(0, dot + 4);
					LoadInfo loadInfo = LoadInfoStore.getInstance().findByFileName(id);
					if (loadInfo != null) {
						loadInfoList.add(loadInfo);
						Apk apk = ApkStore.getInstance().findById(loadInfo.pid);
						if (apk != null)
							apkList.add(apk);
					}
				}
				// Both stores are emptied and then refilled only with records whose file still
				// exists.
				ApkStore.getInstance().deleteAll();
				LoadInfoStore.getInstance().deleteAll();
				for (int i = 0; i < loadInfoList.size(); i++) {
					LoadInfoStore.getInstance().insert(loadInfoList.get(i));
					// apkList can be shorter than loadInfoList because unmatched pids add no Apk,
					// so apks are inserted by position only while the list has entries.
					if (apkList.size() - 1 >= i)
						ApkStore.getInstance().insert(apkList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
