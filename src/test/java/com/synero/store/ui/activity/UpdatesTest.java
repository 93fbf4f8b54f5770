/*
 * Drives the updates screen and the ignored-updates screen under Robolectric against a local
 * StoreServer that the app reaches through the HTTP proxy settings. Each test starts from cleared
 * singletons, one user package installed through the shadow PackageManager, and a synced package
 * list, so the update check sees that package as well as the store app. Tests build the
 * activities, wait on the group count of their expandable list, and read the count shown in the
 * action bar title. The two screens are checked side by side, so a change made in one must also
 * show in the other.
 */
package com.synero.store.ui.activity;

import static com.synero.store.TestUtil.texts;
import static com.synero.store.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.host.StoreServer;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.AppInfoStore;
import com.umeng.fb.example.proguard.DatabaseHelper;
import com.umeng.fb.example.proguard.RenewableApkStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The updates list (op 20) and the ignored updates.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		// The stores, the bus and the lists' adapters are statics; a new app starts them afresh.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(AppInfoStore.class, "instance", null);
		ReflectionHelpers.setStaticField(RenewableApkStore.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		// Started before any activity is built; tearDown stops it after every test.
		server = StoreServer.start().useAsProxy();
		install("com.example.jisuqingli", 5);
		// Sync after installing so the app's own package list holds the new package before the
		// first check runs.
		PackageUtils.syncPackageList();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Installs a package as the system would (user apps under /data/app). */
	static void install(String packageName, int versionCode) {
		// Flags 0 leaves the package a non-system app, and the label is just the package name.
		install(packageName, packageName, versionCode, 0, "/data/app/" + packageName + "/base.apk");
	}

	static void install(String packageName, String label, int versionCode, int flags, String sourceDir) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Version code 5 gives 0.5, which is the installed version in the row asserted by the
		// first test.
		info.versionName = "0." + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = sourceDir;
		// This only registers the package with the shadow PackageManager and sends no broadcast,
		// so the second test sends its own.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static ExpandableListAdapter list(Activity activity) {
		return ((ExpandableListView) activity.findViewById(R.id.lv_comment_expandlist_view)).getExpandableListAdapter();
	}

	private static int groups(Activity activity) {
		// Returns -1 while no adapter is set, so a wait for 0 groups cannot pass before the list
		// has loaded.
		return list(activity) == null ? -1 : list(activity).getGroupCount();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_action_bar_return)).getText().toString();
	}

	@Test
	public void olderInstalledAppShowsAsUpdateAndIgnoringMovesItToTheIgnoredList() throws Exception {
		final RenewableActivity updates = Robolectric.buildActivity(RenewableActivity.class).setup().get();
		// The store itself (installed as version 1) has a newer version too.
		waitFor(() -> groups(updates) == 2);
		ExpandableListView view = (ExpandableListView) updates.findViewById(R.id.lv_comment_expandlist_view);
		// Row cells in order: app label, installed version, server version and size, with arrow
		// texts between them, then the update button.
		assertEquals("[极速清理, 0.5 ,  → , 1.1.1,  → , 5.2 MB, 更 新]", texts(view.getChildAt(0)).toString());
		// The title carries the current group count in parentheses.
		assertEquals("游戏应用更新(2)", title(updates));

		// getChildView builds a fresh view for the first row; clicking its downloading_info view
		// ignores that update, so the count drops to 1.
		list(updates).getChildView(0, 0, true, null, view).findViewById(R.id.downloading_info).performClick();
		waitFor(() -> groups(updates) == 1);
		assertEquals("游戏应用更新(1)", title(updates));

		// The menu's first item opens the ignored list.
		ListView menu = (ListView) updates.menu.getContentView().findViewById(R.id.title_list);
		menu.performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IgnoreUpdatesActivity.class.getName(), next.getComponent().getClassName());
		// The ignored screen is built from the started intent while the updates screen stays open,
		// with both using the same reset stores.
		final IgnoreUpdatesActivity ignored = Robolectric.buildActivity(IgnoreUpdatesActivity.class, next).setup().get();
		waitFor(() -> groups(ignored) == 1);
		assertEquals("已忽略更新(1)", title(ignored));

		list(ignored).getGroupView(0, false, null, view).findViewById(R.id.cancel_ignore).performClick();
		// The empty list shows after a 200 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Un-ignoring must reach both screens: the ignored list empties and the updates list
		// returns to two groups.
		waitFor(() -> groups(ignored) == 0 && groups(updates) == 2);
		assertEquals("已忽略更新(0)", title(ignored));
		assertEquals("游戏应用更新(2)", title(updates));
	}

	@Test
	public void installingOrRemovingAPackageRerunsTheCheck() throws Exception {
		final RenewableActivity updates = Robolectric.buildActivity(RenewableActivity.class).setup().get();
		waitFor(() -> groups(updates) == 2);
		// A second package at version 1, announced with the package-added broadcast below; the
		// list then grows to three groups.
		install("com.example.tiantiantianqi", 1);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tiantiantianqi")));
		waitFor(() -> groups(updates) == 3);

		// Removing the first package and broadcasting its removal takes it off the list again.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.jisuqingli");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.jisuqingli")));
		waitFor(() -> groups(updates) == 2);
		assertEquals("游戏应用更新(2)", title(updates));
	}
}
