/*
 * Checks the uninstall screen against two packages that are registered before each test. One is a
 * user app, whose uninstall button must launch the system delete activity. The other is a system
 * app, whose removal runs through a shell that records its commands. setUp clears three
 * singletons, registers both packages, syncs the package list and only then builds the activity,
 * so its lists include both packages. The page helper selects a pager page and returns its list,
 * and row finds a shown entry by its text; the root grant is a system property that tearDown
 * clears.
 */
package com.synero.store.ui.activity;

import static com.synero.store.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.stericson.RootShell.execution.Shell;
import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.ui.fragment.viewpage.AppUninstallFragment;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.AppInfoStore;
import com.umeng.fb.example.proguard.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Installed user apps (uninstall through the system) and preinstalled system apps
 * (removal through the root shell).
 */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {
	private UninstallActivity activity;

	@Before
	public void setUp() {
		// Nulling the singleton fields makes the next getInstance build a fresh object instead of
		// reusing one left by an earlier test.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(AppInfoStore.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		UpdatesTest.install("com.example.jisuqingli", "极速清理", 5, 0, "/data/app/com.example.jisuqingli/base.apk");
		UpdatesTest.install("com.example.preload", "预装阅读", 3, ApplicationInfo.FLAG_SYSTEM, "/system/app/Preload/Preload.apk");
		// The sync runs before the activity is built, so the package list is current when the
		// screen sets up.
		PackageUtils.syncPackageList();
		activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Without clearing, a root grant set by one test would carry into the next.
		System.clearProperty(Shell.SU_PROPERTY);
	}

	/** The list on pager page 0 (installed) or 1 (preinstalled), after choosing that page. */
	private ListView page(int index) {
		AppUninstallFragment pager = (AppUninstallFragment) activity.getSupportFragmentManager().getFragments().get(0);
		pager.setCurrentPage(index);
		// Idling the main looper runs the posted page switch and layout, so the page's list has
		// child rows to search.
		shadowOf(Looper.getMainLooper()).idle();
		// Assumes the pager keeps both pages as children in page order, so the child index equals
		// the page index.
		return (ListView) pager.getViewPager().getChildAt(index).findViewById(R.id.lv_comment_list_view);
	}

	private static View row(ListView list, String name) {
		// Only rows currently laid out are counted, so an entry scrolled out of view is reported
		// as not listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void installedAppIsListedAndUninstallAsksTheSystem() {
		View row = row(page(0), "极速清理");
		assertTrue(texts(row).contains("0.5"));
		row.findViewById(R.id.tv_uninstall).performClick();
		// The click does not leave the app; the shadow application records the started intent,
		// which is read back here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.example.jisuqingli", intent.getDataString());
	}

	@Test
	public void systemAppRemovalNeedsRootAndThenRemountsAndDeletesTheApk() {
		ListView list = page(1);
		row(list, "预装阅读").findViewById(R.id.tv_uninstall).performClick();
		// The removal goes ahead only after dialog_btn0 of the latest dialog is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
		// Advancing the looper clock by two seconds lets delayed work post its result toast before
		// the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("卸载系统应用失败，请授权root权限", ShadowToast.getTextOfLatestToast());

		// With the property unset, the first attempt ends in the failure toast; setting the
		// property makes the shell report root as granted.
		System.setProperty(Shell.SU_PROPERTY, "granted");
		// The commands recorded so far are counted, so the check below looks only at those the
		// second attempt adds.
		int before = Shell.getRecordedCommands().size();
		row(list, "预装阅读").findViewById(R.id.tv_uninstall).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("卸载成功", ShadowToast.getTextOfLatestToast());
		// The remount must come first so the system partition is writable for the rm; subList
		// throws if fewer than two commands were added.
		assertEquals("[mount -o remount,rw /system, rm -r '/system/app/Preload/Preload.apk']",
				Shell.getRecordedCommands().subList(before, before + 2).toString());
	}
}
