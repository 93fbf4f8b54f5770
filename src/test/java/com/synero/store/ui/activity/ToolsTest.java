package com.synero.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.android.scanner.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.host.StoreServer;
import com.synero.store.model.Apk;
import com.synero.store.qrscan.QRResultActivity;
import com.umeng.fb.example.proguard.DownloadViewUpdater;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Issue 11: flash light, QR scan, settings, feedback and push messages, each from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	@Test
	public void flashLightOnSetsTorchModeAndOffClearsIt() {
		FlashLightActivity activity = Robolectric.setupActivity(FlashLightActivity.class);
		activity.findViewById(R.id.btn_light).performClick();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		activity.findViewById(R.id.btn_light).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
	}

	/** Scans a camera frame showing a QR code of text; returns the screen the scanner opens. */
	private static Intent scan(String text) throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.capture_preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(surface.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// An NV21 frame of the default 640x480 preview: the code in the middle of a white field.
		int width = 640, height = 480, size = 200;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int cx = x - (width - size) / 2, cy = y - (height - size) / 2;
				boolean black = cx >= 0 && cy >= 0 && cx < size && cy < size && code.get(cx, cy);
				frame[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitFor(() -> activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void qrCodeOfUrlOpensResultWithThatUrl() throws Exception {
		Intent result = scan("http://www.example.com/page");
		assertEquals(QRResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("http://www.example.com/page", result.getStringExtra("scan_result"));
	}

	@Test
	public void qrCodeOfPlainTextOffersCopy() throws Exception {
		Intent result = scan("hello scanner");
		assertEquals("hello scanner", result.getStringExtra("scan_result"));

		QRResultActivity screen = Robolectric.buildActivity(QRResultActivity.class, result).setup().get();
		screen.findViewById(R.id.button).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello scanner", clipboard.getText().toString());
	}

	@Test
	public void wifiOnlyRefusesDownloadOnMobileData() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		((CheckBox) settings.findViewById(R.id.sb_setting_wlan)).setChecked(true);

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Apk apk = new Apk();
		apk.pid = "1001";
		apk.name = "App";
		apk.filePath = "http://sj1.store.example/apk/app.apk";
		DownloadViewUpdater.startDownload(settings, apk);

		assertTrue(ShadowToast.getTextOfLatestToast().contains("WIFI"));
		assertNull(LoadInfoStore.getInstance().findById("1001"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndRealOneReachesConversation() {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		activity.findViewById(R.id.commit).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("太少"));
		assertTrue(App.feedbackAgent.getDefaultConversation().getReplyList().isEmpty());

		((EditText) activity.findViewById(R.id.feedback)).setText("the list does not scroll");
		((EditText) activity.findViewById(R.id.email)).setText("12345");
		activity.findViewById(R.id.commit).performClick();
		boolean found = false;
		for (Reply reply : App.feedbackAgent.getDefaultConversation().getReplyList()) {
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
			assertTrue(agent.dispatchCustomMessage(msg));

			NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).getNotification(32) != null);
			Notification notification = shadowOf(nm).getNotification(32);
			assertEquals("星途手机助手有新版本可以升级", notification.tickerText.toString());
		} finally {
			server.stop();
		}
	}
}
