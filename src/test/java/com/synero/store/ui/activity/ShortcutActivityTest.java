package com.synero.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.synero.store.R;
import com.synero.store.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;

/**
 * The clean ball: a tap speeds up by killing background processes, a second tap within 20 s does not.
 */
@RunWith(RobolectricTestRunner.class)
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
		shortcutActivity first = Robolectric.buildActivity(shortcutActivity.class).setup().get();
		assertEquals("com.example.music", activityManager.getBackgroundPackage());

		activityManager.setProcesses(Collections.singletonList(backgroundProcess("com.example.video")));
		shortcutActivity second = Robolectric.buildActivity(shortcutActivity.class).setup().get();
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

	private static ActivityManager.RunningAppProcessInfo backgroundProcess(String packageName) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = packageName;
		process.pkgList = new String[] { packageName };
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		return process;
	}
}
