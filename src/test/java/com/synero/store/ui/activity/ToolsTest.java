/*
 * Drives the app's tool screens in Robolectric and checks what each one leaves behind. These are
 * the flash light's camera mode, decoding of synthetic QR frames and the screens that follow,
 * settings switches with their side effects, and feedback. They also cover custom push messages 1,
 * 2 and 3, which post notifications whose taps open screens. Tests that need the store start a
 * local server as the HTTP proxy and stop it in finally. Root is simulated through
 * Shell.SU_PROPERTY, which is set to "granted" and cleared afterwards. Singletons and the download
 * task map are reset before each test so that state does not carry over between tests.
 */
package com.synero.store.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.android.scanner.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hzy.uninstall.UninstallCallback;
import com.stericson.RootShell.execution.Shell;
import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.app.App;
import com.synero.store.host.StoreServer;
import com.synero.store.model.Apk;
import com.synero.store.notificationmanage.NotificationAction;
import com.synero.store.notificationmanage.NotificationHandleReceiver;
import com.synero.store.notificationmanage.NotificationHelper;
import com.synero.store.qrscan.QRResultActivity;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;
import com.synero.store.wificonn.WifiConnDialogActivity;
import com.alibaba.fastjson.JSON;
import com.umeng.fb.example.proguard.ApkStore;
import com.umeng.fb.example.proguard.ApkTaskRegistry;
import com.umeng.fb.example.proguard.DownloadViewUpdater;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.RenewableApkStore;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Flash light, QR scan, settings, feedback and push messages, each from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Before
	public void setUp() {
		// Drops the cached notification helper and empties the task map by reflection, so no
		// notification or download from an earlier test is still tracked.
		ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(ApkTaskRegistry.class, "tasks", new HashMap<>());
		// Downloads and the uninstall page are written under external storage, which must read as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}


	@Test
	public void flashLightOnSetsTorchModeAndOffClearsIt() {
		FlashLightActivity activity = Robolectric.setupActivity(FlashLightActivity.class);
		activity.findViewById(R.id.btn_light).performClick();
		// The camera is read from the activity's private field so its parameters and the shadow's
		// state can be checked.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		activity.findViewById(R.id.btn_light).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Turning the light off also releases the camera, not just clearing the flash mode.
		assertTrue(shadowOf(camera).isReleased());
	}

	/** Scans a camera frame showing a QR code of text; returns the screen the scanner opens. */
	private static Intent scan(String text) throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.capture_preview_view);
		// Iterates over a copy of the fake holder's callbacks, so a callback that changes that
		// list does not disturb the loop.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			// Calling surfaceCreated by hand opens the camera; the next assertion expects the
			// preview to be running after it.
			callback.surfaceCreated(surface.getHolder());
		}
		// The camera sits two private fields deep, inside the activity's camera manager.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// An NV21 frame of the default 640x480 preview: the code in the middle of a white field.
		int width = 640, height = 480, size = 200;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// NV21 holds width*height luma bytes followed by half as many chroma bytes: 640*480*3/2 =
		// 460800.
		byte[] frame = new byte[width * height * 3 / 2];
		// The value 128 leaves the chroma neutral; the loop below overwrites every luma byte.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Centres the code: (640-200)/2 = 220 and (480-200)/2 = 140, so it covers x
				// 220..419 and y 140..339.
				int cx = x - (width - size) / 2, cy = y - (height - size) / 2;
				boolean black = cx >= 0 && cy >= 0 && cx < size && cy < size && code.get(cx, cy);
				// Only the luma plane is written: dark modules become 0 and everything else 255,
				// giving a white field.
				frame[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// The scanner finishes itself after a successful decode; the screen it started is then
		// read from its shadow.
		TestUtil.waitFor(() -> activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void qrCodeOfUrlOpensResultWithThatUrl() throws Exception {
		Intent result = scan("http://www.example.com/page");
		assertEquals(QRResultActivity.class.getName(), result.getComponent().getClassName());
		// The decoded text is passed on unchanged in "scan_result".
		assertEquals("http://www.example.com/page", result.getStringExtra("scan_result"));
	}

	@Test
	public void qrCodeOfPlainTextOffersCopy() throws Exception {
		Intent result = scan("hello scanner");
		assertEquals("hello scanner", result.getStringExtra("scan_result"));

		QRResultActivity screen = Robolectric.buildActivity(QRResultActivity.class, result).setup().get();
		screen.findViewById(R.id.button).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// For plain text the result screen's button copies the text to the clipboard.
		assertEquals("hello scanner", clipboard.getText().toString());
	}

	@Test
	public void wifiOnlyRefusesDownloadOnMobileData() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		((CheckBox) settings.findViewById(R.id.sb_setting_wlan)).setChecked(true);

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network mobile data while the Wi-Fi-only switch is on.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Apk apk = new Apk();
		apk.pid = "1001";
		apk.name = "App";
		apk.filePath = "http://sj1.store.example/apk/app.apk";
		DownloadViewUpdater.startDownload(settings, apk);

		assertTrue(ShadowToast.getTextOfLatestToast().contains("WIFI"));
		// The refusal shows a toast, and no download record is created for the app.
		assertNull(LoadInfoStore.getInstance().findById("1001"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndRealOneReachesConversation() {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		activity.findViewById(R.id.commit).performClick();
		// Submitting an empty form is refused with a toast, and nothing reaches the conversation.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("太少"));
		assertTrue(App.feedbackAgent.getDefaultConversation().getReplyList().isEmpty());

		((EditText) activity.findViewById(R.id.feedback)).setText("the list does not scroll");
		((EditText) activity.findViewById(R.id.email)).setText("12345");
		activity.findViewById(R.id.commit).performClick();
		boolean found = false;
		for (Reply reply : App.feedbackAgent.getDefaultConversation().getReplyList()) {
			// Passes only if some reply holds both the feedback text and the contact entered.
			found |= reply.content.contains("the list does not scroll") && reply.content.contains("12345");
		}
		assertTrue(found);
	}

	@Test
	public void pushThreeWithNewerStoreVersionPostsNewVersionNotification() throws Exception {
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			UMessage msg = new UMessage();
			msg.custom = "3";
			PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
			agent.enable();
			// The agent must be enabled before dispatching, or the custom message is not handled.
			assertTrue(agent.dispatchCustomMessage(msg));

			NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			// The newer-version notification uses id 32 and is posted asynchronously, so the test
			// polls for it.
			TestUtil.waitFor(() -> shadowOf(nm).getNotification(32) != null);
			Notification notification = shadowOf(nm).getNotification(32);
			assertEquals("星途手机助手有新版本可以升级", notification.tickerText.toString());
		} finally {
			server.stop();
		}
	}

	/** A custom push message as the push service hands it over; waits for the update check it may start. */
	private static void push(String custom, String... extra) throws Exception {
		// Extras come as key, value pairs; an odd count would read past the end of the array.
		UMessage msg = new UMessage();
		msg.custom = custom;
		msg.extra = new HashMap<>();
		for (int i = 0; i < extra.length; i += 2) {
			msg.extra.put(extra[i], extra[i + 1]);
		}
		PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		agent.enable();
		assertTrue(agent.dispatchCustomMessage(msg));
		// Runs work posted to the main thread, then waits until no live thread is named
		// "request-18".
		shadowOf(Looper.getMainLooper()).idle();
		TestUtil.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "request-18".equals(t.getName())));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String nextScreen() {
		// Notification taps start screens from the application context, so the next one is read
		// from the application's shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pushOneNotifiesKnownUpdatesPastTheThresholdWhileUpdateMessagesAreOnAndItsButtonDownloadsThem() throws Exception {
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			String[] pids = { "1020", "1021", "1022" };
			for (String pid : pids) {
				// Each catalogue app is installed at version code 1, so the update check can list
				// it as updatable.
				UpdatesTest.install(server.app(pid).getString("packageName"), 1);
			}
			CheckBox updateMsg = Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.sb_setting_apk_update_msg);
			updateMsg.setChecked(true);
			// the first push already counts the updates that its own check found
			push("1");
			java.util.List<Apk> known = RenewableApkStore.getInstance().findNotIgnored();
			// At least the three installed apps must be known as not ignored.
			assertTrue(known.size() >= pids.length);
			Notification updates = shadowOf(notifications()).getNotification(8);
			assertEquals("星途提醒您有" + known.size() + "款应用可以更新", updates.tickerText.toString());
			notifications().cancelAll();
			// Extra "1" raises the threshold to one more than the known count, e.g. 3 known gives
			// "4", so no notification 8 is posted.
			push("1", "1", Integer.toString(known.size() + 1));
			assertNull(shadowOf(notifications()).getNotification(8));

			Application app = RuntimeEnvironment.getApplication();
			// Sends the notification's broadcast as a tap would; its receiver opens the updates
			// screen.
			app.sendBroadcast(shadowOf(updates.contentIntent).getSavedIntent());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(RenewableActivity.class.getName(), nextScreen());
			Intent all = new Intent(NotificationAction.ACTION_UPDATE_ALL_APPS).setClass(app, NotificationHandleReceiver.class);
			// FLAG_NO_CREATE returns only an existing PendingIntent, so this also proves the
			// notification registered the update-all action.
			app.sendBroadcast(shadowOf(PendingIntent.getBroadcast(app, 0, all, PendingIntent.FLAG_NO_CREATE)).getSavedIntent());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(DownloadManageActivity.class.getName(), nextScreen());
			for (Apk apk : known) {
				// Every known update must download to the point where it is ready to install.
				TestUtil.waitFor(() -> ApkTaskRegistry.getDownloadState(ApkStore.getInstance().findById(apk.pid)) == ApkTaskRegistry.STATE_INSTALL);
			}

			updateMsg.setChecked(false);
			notifications().cancelAll();
			// With update messages off, the same push posts nothing.
			push("1");
			assertNull(shadowOf(notifications()).getNotification(8));
		} finally {
			server.stop();
		}
	}

	@Test
	public void pushTwoSuggestsSpeedUpPastTheMemoryThresholdAndItsTapOpensTheManageTab() throws Exception {
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			memory.totalMem = 1000;
			// 250 of 1000 free means 75% in use: a threshold of 80 sent as extra posts no
			// notification 512, while the push without extras does.
			memory.availMem = 250;
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
			push("2", "1", "80");
			assertNull(shadowOf(notifications()).getNotification(512));
			push("2");
			app.sendBroadcast(shadowOf(shadowOf(notifications()).getNotification(512).contentIntent).getSavedIntent());
			shadowOf(Looper.getMainLooper()).idle();
			Intent home = shadowOf(app).getNextStartedActivity();
			assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
			HomeTabActivity screen = Robolectric.buildActivity(HomeTabActivity.class, home).setup().get();
			// Gives the home screen 600 ms to switch to its manage tab before the tab is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertTrue(screen.getSupportFragmentManager().findFragmentByTag("manage").isVisible());
		} finally {
			server.stop();
		}
	}

	@Test
	public void switchesActOnTheShortcutTheImageQueueAndPushAndTheDownloadCountStaysWithinOneToFive() throws Exception {
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
			CheckBox ball = settings.findViewById(R.id.sb_setting_speed);
			ball.setChecked(true);
			ball.setChecked(false);
			java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// Switching the ball on and then off must leave an install and then an uninstall
			// shortcut broadcast as the last two sent.
			assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(sent.size() - 2).getAction());
			assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(sent.size() - 1).getAction());
			assertEquals("清理加速球", sent.get(sent.size() - 1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

			for (int i = 0; i < 6; i++) {
				settings.findViewById(R.id.btn_increase_setting).performClick();
			}
			// Six presses from any start reach the upper bound of 5, and six presses down reach
			// the lower bound of 1.
			assertEquals(5, PrefUtil.getInt(app, SettingActivity.DOWNLOAD_NUM));
			for (int i = 0; i < 6; i++) {
				settings.findViewById(R.id.btn_decrease_setting).performClick();
			}
			assertEquals(1, PrefUtil.getInt(app, SettingActivity.DOWNLOAD_NUM));

			CheckBox roaming = settings.findViewById(R.id.sb_setting_image_roaming);
			roaming.setChecked(true);
			// Roaming images on gives the disk queue 4 worker threads; switching it off leaves
			// none.
			assertEquals(4, ((Thread[]) ReflectionHelpers.getField(VolleyManager.getDiskQueue(), "workers")).length);
			roaming.setChecked(false);
			assertEquals(0, ((Thread[]) ReflectionHelpers.getField(VolleyManager.getDiskQueue(), "workers")).length);

			PushAgent agent = PushAgent.getInstance(app);
			agent.enable();
			CheckBox msg = settings.findViewById(R.id.sb_setting_msg);
			msg.setChecked(true);
			msg.setChecked(false);
			Robolectric.buildActivity(HomeTabActivity.class).setup();
			// Turning messages off takes effect when the home screen starts, which disables the
			// already enabled agent.
			assertFalse(agent.isEnabled());
		} finally {
			server.stop();
		}
	}

	/** Downloads a catalogue app as its download button does and waits for the finished file. */
	private static File download(StoreServer server, String pid) throws Exception {
		// Builds the Apk from the catalogue JSON and starts its download as the download button
		// does.
		Apk apk = JSON.toJavaObject(server.app(pid), Apk.class);
		ApkTaskRegistry.startDownload(apk);
		TestUtil.waitFor(() -> ApkTaskRegistry.getDownloadState(apk) == ApkTaskRegistry.STATE_INSTALL);
		String url = apk.filePath;
		// The file takes the URL's last segment, e.g. ".../apk/app.apk" becomes
		// HZDownloads/app.apk.
		return new File(Environment.getExternalStorageDirectory(), "HZDownloads/" + url.substring(url.lastIndexOf('/') + 1));
	}

	@Test
	public void finishedDownloadInstallsSilentlyOnlyWhereSuIsGrantedAndItsPackageIsDeletedAfterInstall() throws Exception {
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
			((CheckBox) settings.findViewById(R.id.sb_setting_download_install)).setChecked(true);
			((CheckBox) settings.findViewById(R.id.sb_setting_delete_package)).setChecked(true);
			CheckBox silent = settings.findViewById(R.id.sb_setting_install_silent);
			silent.setChecked(true);
			// Without su the silent-install switch springs back off and a toast explains why.
			assertFalse(silent.isChecked());
			assertEquals("您的手机未ROOT，不能开启此功能", ShadowToast.getTextOfLatestToast());
			File opened = download(server, "1030");
			// Without silent install, the finished download opens an installer screen for the
			// file's path.
			assertEquals(opened.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());

			System.setProperty(Shell.SU_PROPERTY, "granted");
			silent.setChecked(true);
			assertTrue(PrefUtil.getBoolean(app, SettingActivity.INSTALL_SILENT));
			File installed = download(server, "1031");
			// With su granted, installing runs "pm install" on the downloaded file through the
			// root shell, and no installer screen opens.
			TestUtil.waitFor(() -> Shell.getRecordedCommands().stream().anyMatch(c -> c.contains("pm install") && c.contains(installed.getPath())));
			assertNull(shadowOf(app).getNextStartedActivity());

			String packageName = server.app("1031").getString("packageName");
			UpdatesTest.install(packageName, 31);
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
			shadowOf(Looper.getMainLooper()).idle();
			// Only the package whose install was announced is deleted; the first download is kept.
			assertFalse(installed.exists());
			assertTrue(opened.exists());
		} finally {
			// Cleared in finally so su stays refused for later tests even if an assertion fails.
			System.clearProperty(Shell.SU_PROPERTY);
			server.stop();
		}
	}

	@Test
	public void clearingTheCacheEmptiesTheCacheDirectoryAndClosesItsDialog() throws Exception {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		File cached = new File(settings.getCacheDir(), "images/1001.png");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1 });
		settings.findViewById(R.id.textView_cache).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Clearing runs asynchronously, so the test waits for the success toast before checking
		// the files.
		com.synero.store.TestUtil.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
		// The cache directory's contents are removed, but the directory itself stays.
		assertTrue(settings.getCacheDir().isDirectory());
		assertFalse(progress.isShowing());
	}

	private static QRResultActivity result(String scanned) {
		return Robolectric.buildActivity(QRResultActivity.class, new Intent().putExtra("scan_result", scanned)).setup().get();
	}

	@Test
	public void qrResultAddsTheVCardOpensAddressesAndThePairingLinkReachesThePcDialog() throws Exception {
		QRResultActivity card = result("BEGIN:VCARD\nN:Li Lei\nTEL:010-12345678\nEMAIL:li@example.com\nEND:VCARD");
		card.findViewById(R.id.qr_add).performClick();
		Intent insert = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		// The vCard's N, TEL and EMAIL fields become the name, phone and email extras of the
		// insert intent.
		assertEquals("Li Lei", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("010-12345678", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("li@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

		QRResultActivity site = result("www.example.com");
		site.findViewById(R.id.button).performClick();
		assertEquals(Uri.parse("http://www.example.com"), shadowOf(site).getNextStartedActivity().getData());

		StoreServer server = StoreServer.start().useAsProxy();
		try {
			QRResultActivity pairing = result("http://qr.appstore.example/pair?127.0.0.1&9393&MyPC&t1");
			pairing.findViewById(R.id.button).performClick();
			Intent view = shadowOf(pairing).getNextStartedActivity();
			Application app = RuntimeEnvironment.getApplication();
			// The pairing link's view intent resolves to the splash screen.
			assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
			Robolectric.buildActivity(SplashActivity.class, view).setup();
			// Lets the splash screen's delayed start run before its started screens are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			Intent dialog = shadowOf(app).getNextStartedActivity();
			assertEquals(WifiConnDialogActivity.class.getName(), dialog.getComponent().getClassName());
			// The pairing dialog gets the name from the link's query, and the home screen is
			// started after it.
			assertEquals("MyPC", dialog.getStringExtra("pc_name"));
			assertEquals(HomeTabActivity.class.getName(), nextScreen());
		} finally {
			server.stop();
		}
	}

	@Test
	public void uninstallWatcherCopiesItsFeedbackPageFromAssets() throws Exception {
		// Resets the singleton so start() runs again in this test.
		ReflectionHelpers.setStaticField(UninstallCallback.class, "instance", null);
		UninstallCallback.getInstance(RuntimeEnvironment.getApplication()).start(false);
		File page = new File(Environment.getExternalStorageDirectory(), "uninstall/local_page.html");
		// The page copied from assets must be complete, ending with its closing html tag.
		assertTrue(new String(Files.readAllBytes(page.toPath()), UTF_8).contains("</html>"));
	}
}
