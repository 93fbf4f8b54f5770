/*
 * Checks the Manage tab's speed-up against fixed memory figures and two cached background
 * processes set on the shadow ActivityManager. setUp clears the event bus and the static boost
 * time, then fixes memory at 800 MiB free of 2000 MiB, so the RAM text, the arc and the toast can
 * be predicted. The test opens the tab, waits for the first check, taps speed-up and reads the
 * arc's private progress field.
 */
package com.synero.store.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.eventbus.EventBus;
import com.synero.store.host.StoreServer;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.ArcProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The Manage tab's speed-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSpeedUpTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		// lastBoostTime is static and outlives a single test, so it is put back to 0 before each
		// run.
		ReflectionHelpers.setStaticField(ManageFragment.class, "lastBoostTime", 0L);
		server = StoreServer.start().useAsProxy();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2000 MiB in total: 2000 / 1024 gives the 1.95GB text read later, and with 800 MiB free
		// the use is 1200 / 2000 = 60%.
		memory.totalMem = 2000L << 20;
		memory.availMem = 800L << 20;
		shadowOf(am).setMemoryInfo(memory);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				"com.example.tiantiantianqi", 4242, new String[] {"com.example.tiantiantianqi"});
		// Both processes are cached, which matches the two closed processes reported in the toast.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo second = new ActivityManager.RunningAppProcessInfo(
				"com.example.notes", 4343, new String[] {"com.example.notes"});
		second.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Arrays.asList(process, second));
	}

	@After
	public void tearDown() {
		server.stop();
	}


	@Test
	public void speedUpKillsBackgroundAppsReportsThemAndLowersTheArc() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.selectTab(3);
		// Runs the pending fragment transaction so the fragment tagged manage exists.
		shadowOf(Looper.getMainLooper()).idle();
		final ManageFragment manage = (ManageFragment) home.getSupportFragmentManager().findFragmentByTag("manage");
		final View speedUp = manage.getView().findViewById(R.id.speedup);
		ArcProgress arc = (ArcProgress) manage.getView().findViewById(R.id.arcProgress);
		assertEquals("1.95GB", ((TextView) manage.getView().findViewById(R.id.tv_ram)).getText().toString());

		// Opening the tab runs the check: up to 100, then back to just above the memory use (60%).
		TestUtil.waitFor(() -> speedUp.getVisibility() == View.VISIBLE);
		// 61 is one above the 60% use worked out in setUp.
		assertEquals(61, ((Integer) ReflectionHelpers.getField(arc, "progress")).intValue());

		speedUp.performClick();
		TestUtil.waitFor(() -> speedUp.getVisibility() == View.VISIBLE && "最佳状态".equals(((TextView) speedUp).getText().toString()));
		assertEquals("加速成功,关闭后台进程2个,清理内存垃圾0 B", ShadowToast.getTextOfLatestToast());
		// The shadow keeps the package from the last killBackgroundProcesses call, here the second
		// process.
		assertEquals("com.example.notes", shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		// The arc comes to rest 5 below the memory use read after the speed-up.
		assertEquals(55, ((Integer) ReflectionHelpers.getField(arc, "progress")).intValue());
	}
}
