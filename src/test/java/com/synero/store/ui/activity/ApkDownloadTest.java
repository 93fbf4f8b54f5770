/*
 * Exercises the app's download path end to end under Robolectric, with StoreServer set as the
 * proxy. It covers the detail page, downloading, pausing and resuming with a Range request,
 * queueing beyond the concurrent limit, deleting records, retrying after server errors,
 * mobile-data confirmation, links from a browser or a QR code, and the self-update notification.
 * setUp clears the task registry, the three stores and the notification helper's singleton, so no
 * test sees another test's downloads. tearDown clears the registry again, along with the home
 * screen's static instance.
 */
package com.synero.store.ui.activity;

import static com.synero.store.TestUtil.texts;
import static com.synero.store.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.synero.store.R;
import com.synero.store.host.StoreServer;
import com.synero.store.model.Apk;
import com.synero.store.notificationmanage.NotificationAction;
import com.synero.store.notificationmanage.NotificationHandleReceiver;
import com.synero.store.notificationmanage.NotificationHelper;
import com.synero.store.qrscan.QRResultActivity;
import com.synero.store.service.myService;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.PackageUtils;
import com.synero.store.util.PrefUtil;
import com.synero.store.widget.MyProgressBar;
import com.umeng.fb.example.proguard.ApkStore;
import com.umeng.fb.example.proguard.ApkTaskRegistry;
import com.umeng.fb.example.proguard.DownloadedApkStore;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * An app's detail page, its download button (download, pause, continue, install, open),
 * the download manager, and failure with retry, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreServer.start().useAsProxy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The registry's tasks map is static. Replacing it with a new map drops the tasks and
		// download states left by earlier tests.
		ReflectionHelpers.setStaticField(ApkTaskRegistry.class, "tasks", new HashMap<>());
		LoadInfoStore.getInstance().deleteAll();
		ApkStore.getInstance().deleteAll();
		DownloadedApkStore.getInstance().deleteAll();
		// With the singleton nulled, the helper is built anew in this test instead of being reused
		// from an earlier one.
		ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
	}

	@After
	public void tearDown() {
		// onMobileDataTheDownloadWaitsForConfirm sets this static. Clearing it gives the next test
		// the same starting state as the others.
		HomeTabActivity.instance = null;
		ReflectionHelpers.setStaticField(ApkTaskRegistry.class, "tasks", new HashMap<>());
		server.stop();
	}

	/** Opens the detail page the way the app's list listeners do, and waits for op 21's answer. */
	private ApkInfoActivity open(String pid) throws Exception {
		// Each listed field of the server's app record is copied into the intent as a string,
		// including numbers such as rating and versionCode.
		JSONObject app = server.app(pid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApkInfoActivity.class);
		for (String key : new String[] { "pid", "versionName", "updateTime", "iconUrl", "name", "rating", "appSize", "versionCode", "packageName" }) {
			intent.putExtra(key, app.getString(key));
		}
		ApkInfoActivity activity = Robolectric.buildActivity(ApkInfoActivity.class, intent).setup().get();
		// apk.filePath stays null until the detail reply has been applied, so a non-null value
		// means the page has loaded.
		waitFor(() -> activity.apk.filePath != null);
		return activity;
	}

	private static File downloaded(String pid, StoreServer server) {
		String url = server.app(pid).getString("filePath");
		// The saved file is HZDownloads on external storage plus the last path segment of the
		// app's filePath. For example, a URL ending in /clean.apk gives HZDownloads/clean.apk.
		return new File(Environment.getExternalStorageDirectory(), "HZDownloads/" + url.substring(url.lastIndexOf('/') + 1));
	}

	private static byte[] served(String url) throws Exception {
		// Reads the whole response into memory. The tests compare it byte for byte with the saved
		// file.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Clicks the detail page's download button and waits until the file is there to install. */
	private static void download(ApkInfoActivity activity) throws Exception {
		activity.findViewById(R.id.pb_download_apk_info_bottom).performClick();
		// The state becomes STATE_INSTALL only once the file is complete, so this wait covers the
		// whole transfer.
		waitFor(() -> ApkTaskRegistry.getDownloadState(activity.apk) == ApkTaskRegistry.STATE_INSTALL);
	}

	/** What the system does when a package is installed: the package manager knows it and PACKAGE_ADDED is sent (after PACKAGE_REMOVED when it replaces one). */
	private static void install(String packageName, int versionCode, boolean replacing) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
		// installPackage makes the package manager report the package and its version. The
		// activity with a MAIN/LAUNCHER filter gives the app something to open.
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		if (replacing) {
			// A replacing install sends REMOVED with EXTRA_REPLACING before ADDED, and both
			// broadcasts are sent here in that order.
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, true));
		}
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		// Broadcast receivers run on the main looper, so idling delivers both broadcasts before
		// install returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailShowsTheAppItsScreenshotsAndWhatEveryoneLikes() throws Exception {
		ApkInfoActivity activity = open("1001");
		List<String> shown = texts(activity.getWindow().getDecorView());
		// The assertion message is the full list of texts, so a failure shows what the page
		// actually displayed.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("极速清理", "版本号：1.1.1", "5.2 MB", "77508次下载")));
		activity.findViewById(R.id.tv_apk_info_expand).performClick();
		assertEquals("一收起一 ", ((TextView) activity.findViewById(R.id.tv_apk_info_expand)).getText().toString());

		((ViewGroup) activity.findViewById(R.id.ll_apk_info_img_scroll)).getChildAt(2).performClick();
		Intent shots = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, shots.getIntExtra("clickNum", -1));
		SpaceImageDetailActivity viewer = Robolectric.buildActivity(SpaceImageDetailActivity.class, shots).setup().get();
		// The viewer shows three indicator children for app 1001 and stays open after setup.
		assertEquals(3, ((ViewGroup) viewer.findViewById(R.id.indicator)).getChildCount());
		assertFalse(viewer.isFinishing());

		GridView likes = activity.findViewById(R.id.gv_everyone_likes);
		// The likes grid is filled by a later reply, hence the wait. Clicking item 0 starts a page
		// with that item's pid.
		waitFor(() -> likes.getAdapter() != null);
		assertTrue(likes.getAdapter().getCount() >= 4);
		Apk first = (Apk) likes.getAdapter().getItem(0);
		likes.performItemClick(null, 0, 0);
		assertEquals(first.pid, shadowOf(activity).getNextStartedActivity().getStringExtra("pid"));
	}

	@Test
	public void olderInstalledAppIsUpdatedThroughDownloadInstallAndOpen() throws Exception {
		// Because version 10 is installed before the page opens, the button offers an update, as
		// button.updating shows.
		install("com.example.jisuqingli", 10, false);
		ApkInfoActivity activity = open("1001");
		MyProgressBar button = activity.findViewById(R.id.pb_download_apk_info_bottom);
		assertTrue("offers update", button.updating);

		download(activity);
		File file = downloaded("1001", server);
		// The saved file must match the served bytes exactly, and the finished download is
		// recorded in DownloadedApkStore.
		assertArrayEquals(served(activity.apk.filePath), Files.readAllBytes(file.toPath()));
		assertEquals("1001", DownloadedApkStore.getInstance().findAll().get(0).pid);

		// Once the file is complete, the button starts an ACTION_VIEW activity whose data path is
		// the saved file.
		button.performClick();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		Intent installer = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(file.getAbsolutePath(), installer.getData().getPath());

		// After version 11 replaces version 10, the same button launches the package's launcher
		// activity and switches to the open state.
		install("com.example.jisuqingli", 11, true);
		button.performClick();
		assertEquals(new ComponentName("com.example.jisuqingli", "com.example.jisuqingli.Main"), shadowApp.getNextStartedActivity().getComponent());
		assertTrue("offers open", button.opening);
	}

	@Test
	public void anAppWithoutALauncherOpensNothingAndARootInstallWithoutRootIsNoSuccess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.widgetonly";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		// The package has no launcher activity registered, so launchApp starts nothing.
		PackageUtils.launchApp(info.packageName);
		assertNull(shadowOf(app).getNextStartedActivity());

		File apk = new File(app.getFilesDir(), "widgetonly.apk");
		Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
		// Without root, installSilently returns ERR_INSTALL_ROOT. The three-byte file shows that
		// the apk content is never checked to reach that result.
		assertEquals(PackageUtils.ERR_INSTALL_ROOT, PackageUtils.installSilently(app, apk.getPath(), ""));
	}

	@Test
	public void pauseThenContinueResumesThePartialFileWithARangeRequest() throws Exception {
		ApkInfoActivity activity = open("1002");
		byte[] apk = served(activity.apk.filePath);
		// apkRanges records the Range header of each apk request, as the string null when there is
		// none. Clearing it leaves only the download's own requests.
		server.apkRanges.clear();
		// The closed gate holds the transfer: the test waits for the tmp file to reach half the
		// apk and expects it to stay there.
		server.apkGate = new CountDownLatch(1);
		MyProgressBar button = activity.findViewById(R.id.pb_download_apk_info_bottom);
		button.performClick();
		// The download is written to the target path with tmp appended until it completes.
		File tmp = new File(downloaded("1002", server) + "tmp");
		waitFor(() -> tmp.length() == apk.length / 2);
		assertEquals(ApkTaskRegistry.STATE_DOWNLOADING, ApkTaskRegistry.getDownloadState(activity.apk));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 128 shows progress while downloading, and pausing removes it.
		Notification progress = shadowOf(notifications).getNotification(128);
		assertNotNull(progress);

		button.performClick();
		// The pause click comes before the gate opens. After 200 ms the tmp file still holds
		// exactly half, so nothing received after the pause is written.
		server.apkGate.countDown();
		assertEquals(ApkTaskRegistry.STATE_PAUSED, ApkTaskRegistry.getDownloadState(activity.apk));
		assertNull(shadowOf(notifications).getNotification(128));
		Thread.sleep(200);
		assertEquals(apk.length / 2, tmp.length());

		button.performClick();
		waitFor(() -> ApkTaskRegistry.getDownloadState(activity.apk) == ApkTaskRegistry.STATE_INSTALL);
		// There are two requests. The first has no Range header, and the resumed one asks from the
		// half mark on, for example bytes=500- for a 1000-byte apk.
		assertEquals(Arrays.asList("null", "bytes=" + apk.length / 2 + "-"), server.apkRanges);
		assertArrayEquals(apk, Files.readAllBytes(downloaded("1002", server).toPath()));

		// The progress notification's content intent is a broadcast. Sending its saved intent and
		// running the looper opens the download manager.
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(progress.contentIntent).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadManageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadsBeyondTheSettingWaitForAFreeSlot() throws Exception {
		// While the gate is closed nothing finishes. Only two apk requests reach the server, and
		// the third download stays in STATE_WAITING with its button showing waiting.
		server.apkGate = new CountDownLatch(1);
		List<ApkInfoActivity> pages = new ArrayList<>();
		for (String pid : new String[] { "1009", "1010", "1011" }) {
			pages.add(open(pid));
			pages.get(pages.size() - 1).findViewById(R.id.pb_download_apk_info_bottom).performClick();
		}
		waitFor(() -> server.apkRanges.size() == 2);
		assertEquals(ApkTaskRegistry.STATE_DOWNLOADING, ApkTaskRegistry.getDownloadState(pages.get(1).apk));
		assertEquals(ApkTaskRegistry.STATE_WAITING, ApkTaskRegistry.getDownloadState(pages.get(2).apk));
		assertTrue(((MyProgressBar) pages.get(2).findViewById(R.id.pb_download_apk_info_bottom)).waiting);

		server.apkGate.countDown();
		for (ApkInfoActivity page : pages) {
			// Once the gate opens, the waiting download takes a freed slot, and all three pages
			// reach STATE_INSTALL.
			waitFor(() -> ApkTaskRegistry.getDownloadState(page.apk) == ApkTaskRegistry.STATE_INSTALL);
		}
	}

	@Test
	public void clearingTheRecordKeepsTheFileUnlessTickedAndTheManagerDeletesBoth() throws Exception {
		ApkInfoActivity kept = open("1003");
		download(kept);
		// Confirming ib_cancel with the box unticked clears the record but keeps the file, and the
		// state goes back to STATE_DOWNLOAD.
		kept.findViewById(R.id.ib_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
		assertTrue(downloaded("1003", server).exists());
		assertEquals(ApkTaskRegistry.STATE_DOWNLOAD, ApkTaskRegistry.getDownloadState(kept.apk));

		ApkInfoActivity deleted = open("1004");
		download(deleted);
		download(open("1005"));
		DownloadManageActivity manager = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
		View screen = manager.getWindow().getDecorView();
		// Only 1004 and 1005 remain recorded after 1003 was cleared, so the history header shows a
		// count of 2.
		waitFor(() -> texts(screen).contains(deleted.apk.name));
		assertTrue(texts(screen).toString(), texts(screen).contains("下载历史(2)"));

		// newest first: 1005 goes with the box left unticked, then 1004 with it ticked
		ExpandableListView list = manager.findViewById(R.id.lv_comment_expandlist_view);
		for (boolean tick : new boolean[] { false, true }) {
			// The row at group 1, child 0 is rebuilt on each round, so after the first delete it
			// holds the next record.
			View actions = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
			actions.findViewById(R.id.cancel_download).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((CheckBox) dialog.findViewById(R.id.dialogcheckbox)).setChecked(tick);
			dialog.findViewById(R.id.dialog_btn0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(600); // the list takes no second confirm within 500 ms
		}
		assertTrue(downloaded("1005", server).exists());
		assertFalse(downloaded("1004", server).exists());
		assertTrue(DownloadedApkStore.getInstance().findAll().isEmpty());
		// With both records gone, the empty-list view is shown.
		assertTrue(manager.findViewById(R.id.no_downloading_app).isShown());
	}

	@Test
	public void serverErrorClearsTheDownloadRetriesItAndGivesUpAfterTwoFailures() throws Exception {
		ApkInfoActivity activity = open("1005");
		JSONObject app = server.app("1005");
		// With the app removed, the apk request fails. The task is then dropped, its LoadInfoStore
		// record is deleted, and the state returns to STATE_DOWNLOAD.
		server.removeApp("1005");
		server.apkRanges.clear();
		activity.findViewById(R.id.pb_download_apk_info_bottom).performClick();
		waitFor(() -> server.apkRanges.size() == 1 && ApkTaskRegistry.getTask("1005") == null);
		assertEquals(ApkTaskRegistry.STATE_DOWNLOAD, ApkTaskRegistry.getDownloadState(activity.apk));
		assertNull(LoadInfoStore.getInstance().findById("1005"));

		server.putApp(app);
		// Putting the app back and moving the main clock on by 3 s lets the retry run, and this
		// time it completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> ApkTaskRegistry.getDownloadState(activity.apk) == ApkTaskRegistry.STATE_INSTALL);

		ApkInfoActivity gone = open("1006");
		server.removeApp("1006");
		server.apkRanges.clear();
		gone.findViewById(R.id.pb_download_apk_info_bottom).performClick();
		// While 1006 stays removed, the first attempt and one retry each reach the server. A
		// further 10 s on the clock plus 300 ms of real time produce no third request.
		waitFor(() -> server.apkRanges.size() == 1 && ApkTaskRegistry.getTask("1006") == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> server.apkRanges.size() == 2 && ApkTaskRegistry.getTask("1006") == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(300);
		assertEquals(2, server.apkRanges.size());
	}

	@Test
	public void onMobileDataTheDownloadWaitsForConfirm() throws Exception {
		// The HomeTabActivity is only built, not set up. With it present, clicking download opens
		// a dialog, and no task exists until the dialog's first button is clicked.
		HomeTabActivity.instance = Robolectric.buildActivity(HomeTabActivity.class).get();
		ApkInfoActivity activity = open("1007");
		activity.findViewById(R.id.pb_download_apk_info_bottom).performClick();
		assertNull(ApkTaskRegistry.getTask("1007"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
		assertNotNull(ApkTaskRegistry.getTask("1007"));
	}

	@Test
	public void apkLinkFromTheBrowserOrAQrCodeIsDownloadedAndTheDownloadManagerOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PrefUtil.putBoolean(app, "first_open1", true);
		String url = server.app("1012").getString("filePath");
		// Replacing http with hz3310 gives a link that the package manager resolves to
		// SplashActivity.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("http", "hz3310")));
		assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		// the download manager opens, and no home screen covers it
		assertEquals(DownloadManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		// A linked download is stored under e followed by the last segment of the URL.
		Apk linked = ApkStore.getInstance().findById("e" + url.substring(url.lastIndexOf('/') + 1));
		waitFor(() -> ApkTaskRegistry.getDownloadState(linked) == ApkTaskRegistry.STATE_INSTALL);
		assertArrayEquals(served(url), Files.readAllBytes(downloaded("1012", server).toPath()));
		View manager = Robolectric.buildActivity(DownloadManageActivity.class).setup().get().getWindow().getDecorView();
		waitFor(() -> texts(manager).contains(linked.name));

		String scanned = server.app("1013").getString("filePath");
		QRResultActivity result = Robolectric.buildActivity(QRResultActivity.class, new Intent().putExtra("scan_result", scanned)).setup().get();
		// The scan result is the apk's URL. qr_down finishes the result screen, opens the download
		// manager and downloads until the file reaches the served size.
		result.findViewById(R.id.qr_down).performClick();
		assertTrue(result.isFinishing());
		assertEquals(DownloadManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		int size = served(scanned).length;
		waitFor(() -> downloaded("1013", server).length() == size);
	}

	@Test
	public void newVersionNotificationsButtonDownloadsTheLatestVersionThroughTheServiceAndThenInstallsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		UMessage msg = new UMessage();
		// A custom message 3 leads to notification 32. Dispatching it again after 9001's
		// versionName becomes 1.2.0 replaces that notification with a new one.
		msg.custom = "3";
		PushAgent.getInstance(app).enable();
		PushAgent.getInstance(app).dispatchCustomMessage(msg);
		waitFor(() -> shadowOf(notifications).getNotification(32) != null);
		Notification first = shadowOf(notifications).getNotification(32);
		JSONObject newer = server.app("9001");
		newer.put("versionName", "1.2.0");
		server.putApp(newer);
		PushAgent.getInstance(app).dispatchCustomMessage(msg);
		waitFor(() -> shadowOf(notifications).getNotification(32) != first);

		Intent button = new Intent(NotificationAction.ACTION_SELF_UPDATE_DOWNLOAD).setClass(app, NotificationHandleReceiver.class);
		// FLAG_NO_CREATE returns only a pending intent that already exists, so the broadcast
		// carries the intent the app built for the notification's button.
		app.sendBroadcast(shadowOf(PendingIntent.getBroadcast(app, 0, button, PendingIntent.FLAG_NO_CREATE)).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("1.2.0", ((Apk) service.getSerializableExtra("apk")).versionName);
		// The first start downloads version 1.2.0 and opens the manager. A second start, once the
		// file is complete, opens the manager and then an activity whose data is the saved file.
		Robolectric.buildService(myService.class, service).create().startCommand(0, 1);
		assertEquals(DownloadManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Apk self = ApkStore.getInstance().findById("9001");
		waitFor(() -> ApkTaskRegistry.getDownloadState(self) == ApkTaskRegistry.STATE_INSTALL);

		Robolectric.buildService(myService.class, service).create().startCommand(0, 2);
		assertEquals(DownloadManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(downloaded("9001", server).getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
	}
}
