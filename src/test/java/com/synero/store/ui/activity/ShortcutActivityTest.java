package com.synero.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.synero.store.R;
import com.synero.store.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The clean ball, on the tapped icon: a tap speeds up by killing background processes and tells how many,
 * a second tap within 20 s does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ShortcutActivityTest {

	@Test
	public void secondTapWithinCooldownDoesNotSpeedUpAgain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowActivityManager activityManager = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 1000L * 1024 * 1024;
		memory.availMem = 300L * 1024 * 1024;
		activityManager.setMemoryInfo(memory);

		activityManager.setProcesses(Collections.singletonList(backgroundProcess("com.example.music")));
		// launched from an icon on the left half of a 360 px wide screen
		shortcutActivity first = launchFrom(new Rect(8, 330, 88, 426));
		assertEquals("com.example.music", activityManager.getBackgroundPackage());
		TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已关闭 1 个后台应用"));

		activityManager.setProcesses(Collections.singletonList(backgroundProcess("com.example.video")));
		shortcutActivity second = launchFrom(new Rect(272, 330, 352, 426));
		assertEquals("com.example.music", activityManager.getBackgroundPackage());
		// instead the "already cleaned" band opens out beside the ball
		View band = second.findViewById(R.id.desk_text);
		TestUtil.waitFor(() -> second.iconWidth > 0 && band.getVisibility() == View.VISIBLE);
		assertTrue(second.cleanBackImage.getWidth() > 2.5f * second.iconWidth);
		// The balls' animation timers would go on posting into later tests.
		for (shortcutActivity ball : new shortcutActivity[] { first, second }) {
			if (ball.animationTimer != null) {
				ball.animationTimer.cancel();
			}
		}
	}

	/** Starts the ball as a launcher does, with the tapped icon's bounds, and checks it sits on the icon. */
	private static shortcutActivity launchFrom(Rect icon) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), shortcutActivity.class);
		intent.setSourceBounds(new Rect(icon));
		shortcutActivity ball = Robolectric.buildActivity(shortcutActivity.class, intent).setup().get();
		View gauge = ball.findViewById(R.id.clean_framelayout);
		TestUtil.waitFor(() -> gauge.getWidth() > 0);
		int[] at = new int[2];
		gauge.getLocationOnScreen(at);
		assertTrue(icon + " " + at[0] + "," + at[1], icon.contains(at[0] + gauge.getWidth() / 2, at[1] + gauge.getHeight() / 2));
		return ball;
	}

	private static ActivityManager.RunningAppProcessInfo backgroundProcess(String packageName) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = packageName;
		process.pkgList = new String[] { packageName };
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		return process;
	}
}
