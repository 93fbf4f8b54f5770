/*
 * Robolectric tests that drive the launch path and the home screen against a StoreServer started
 * fresh for each test, whose catalogue the tests read and edit to set up each case. setUp clears
 * the static instances of EventBus and HomeTabActivity before any activity is built, and tearDown
 * stops the server. Results arrive asynchronously, so the tests advance the main looper's clock by
 * set spans and poll with TestUtil.waitFor until the state they assert on appears.
 */
package com.synero.store.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.eventbus.EventBus;
import com.synero.store.host.StoreServer;
import com.synero.store.ui.activity.SplashActivity;
import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.umeng.fb.example.proguard.ApkTaskRegistry;
import com.umeng.fb.example.proguard.KeywordSearchStore;
import com.umeng.fb.example.proguard.LoadInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The start from the launcher to HomeTabActivity, and the home shell's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * One server per test; the tests read entries with app(pid) and change the catalogue with
	 * putApp and removeApp before or while the screens load.
	 */
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		// Static singletons outlive a single test, so they are cleared here; otherwise a bus or
		// home instance left by an earlier test would be picked up again.
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		ReflectionHelpers.setStaticField(HomeTabActivity.class, "instance", null);
		// Started before any activity is built, so requests made during an activity's setup find
		// the server already running.
		server = StoreServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup() runs the activity through create, start and resume but does not idle the looper, so
	 * posted and delayed work is still pending when the test gets the activity.
	 */
	private static HomeTabActivity startHome() {
		return Robolectric.buildActivity(HomeTabActivity.class).setup().get();
	}

	@Test
	public void splashOpensHomeTabWhoseFeedListsTheCataloguesFirstApps() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// The started screen is only recorded, not launched, until the looper has run 100 ms of
		// clock time; only then can the test read the next started intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself after handing over, so Back from the home screen cannot land
		// on it again.
		assertTrue(splash.isFinishing());

		// Home is built from the very intent the splash sent, so any extras the splash put on it
		// reach onCreate.
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ListView feed = (ListView) home.findViewById(R.id.lv_comment_list_view);
		// Polls until the feed adapter holds more than 20 rows; a null adapter counts as not
		// loaded yet.
		TestUtil.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 20);
		// The list is scrolled and the looper idled so its rows are laid out again before their
		// texts are collected.
		feed.setSelection(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (String pid : new String[] { "1001", "1002" }) {
			// Apps 1001 and 1002 must both appear; the message lists the texts found so a failure
			// shows what the feed held.
			assertTrue(TestUtil.texts(feed).toString(), TestUtil.texts(feed).contains(server.app(pid).getString("name")));
		}
	}

	@Test
	public void newerStoreVersionShowsUpdateDialogWhoseUpdateStartsTheDownloadAndForcedOneCannotBePutOff() throws Exception {
		HomeTabActivity home = startHome();
		// Five seconds of looper time pass before the dialog is awaited, so work posted with a
		// delay during startup can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView version = (TextView) dialog.findViewById(R.id.tv_update_version_update);
		// App 9001 is the entry the update check compares against: the dialog's version line must
		// end with its versionName, and removing 9001 makes the check report no update.
		assertTrue(version.getText().toString().endsWith(server.app("9001").getString("versionName")));
		// A non-forced update keeps the negative button visible, so the user can put the update
		// off.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_negative_update).getVisibility());

		JSONObject forced = server.app("9001");
		// isForce is set to 1 and the entry stored back with putApp, so the next check sees a
		// forced update.
		forced.put("isForce", 1);
		server.putApp(forced);
		// The second check goes through the left menu's check-update entry rather than through
		// startup.
		home.menuFragment.getView().findViewById(R.id.left_checkupdate).performClick();
		// Waits for a dialog other than the first, so the assertions below are made on the one the
		// forced check showed.
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		AlertDialog forcedDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The forced dialog hides the put-off button with INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, forcedDialog.findViewById(R.id.bt_negative_update).getVisibility());
		forcedDialog.findViewById(R.id.bt_positive_update).performClick();
		// Both records are asserted right after the click with no waiting, so the positive button
		// must register the download task for 9001 and its load info at once.
		assertTrue(ApkTaskRegistry.getTask("9001") != null);
		assertTrue(LoadInfoStore.getInstance().findById("9001") != null);
	}

	@Test
	public void checkUpdateInLeftMenuWithoutNewerVersionShowsNoDialog() throws Exception {
		// With 9001 gone from the catalogue there is no newer version to offer.
		server.removeApp("9001");
		HomeTabActivity home = startHome();
		home.menuFragment.getView().findViewById(R.id.left_checkupdate).performClick();
		TestUtil.waitFor(() -> "当前已是最新版本,无需更新".equals(ShadowToast.getTextOfLatestToast()));
		// Robolectric clears the recorded dialogs between tests, so null here means this test's
		// check opened no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leftMenuOpensItsScreensHomeEntryReturnsToPicksAndSpeedUpWaitsTwentySeconds() throws Exception {
		HomeTabActivity home = startHome();
		View menu = home.menuFragment.getView();
		// The two arrays are paired by index: clicking entries[i] must start the activity whose
		// class name ends with screens[i].
		int[] entries = { R.id.left_setting, R.id.left_feedback, R.id.left_scan, R.id.left_deep_clean, R.id.left_about, R.id.optimizebutton };
		String[] screens = { "SettingActivity", "FeedbackActivity", "FlashLightActivity", "CleanActivity", "AboutActivity", "StartupActivity" };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
			// only the activity its own click started.
			assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
		}

		// Tab 2 is picked first so that the home entry has to switch back; back_title there opens
		// the sliding menu.
		home.selectTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.back_title).performClick();
		assertTrue(home.slidingMenu.isOpened());
		menu.findViewById(R.id.left_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!home.slidingMenu.isOpened());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("home").isVisible());
		// The home entry must also reset the home pager to page 0, not only show the home
		// fragment.
		assertEquals(0, HomeViewPagerFragment.instance.getCurrentPage());

		// lastSpeedUpTime is zeroed so the first click counts as a fresh speed-up whatever an
		// earlier test stored; the second click comes at once after it, inside the waiting time,
		// and must be refused with a toast.
		ReflectionHelpers.setStaticField(LeftMenuFragment.class, "lastSpeedUpTime", 0L);
		menu.findViewById(R.id.speedupbutton).performClick();
		menu.findViewById(R.id.speedupbutton).performClick();
		assertEquals("您的爱机刚刚已加速过，请稍后再加速", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keywordDatabaseOfOp30IsDownloadedIntoFilesAndTheNextLookupsUseIt() throws Exception {
		// The catalogue's databaseUrl is replaced through reflection; the file name in its last
		// path segment, hz1700000001.db, is the name the test then expects in the app's files
		// directory.
		ReflectionHelpers.<JSONObject>getField(server, "catalogue").put("databaseUrl", "http://sj1.store.example/db/hz1700000001.db");
		// App 7001 with pinyin cikuxinci exists only in the served catalogue, so finding it later
		// proves the keyword lookup reads the database that was just downloaded.
		JSONObject newApp = (JSONObject) server.app("1001").clone();
		newApp.put("pid", "7001");
		newApp.put("name", "词库新词");
		newApp.put("pinyin", "cikuxinci");
		newApp.put("packageName", "com.example.cikuxinci");
		server.putApp(newApp);
		HomeTabActivity home = startHome();
		File db = new File(home.getFilesDir(), "hz1700000001.db");
		// Polls until the downloaded database file exists.
		TestUtil.waitFor(db::exists);

		// The keyword store singleton is cleared so getInstance builds a new one, which opens the
		// database now on disk instead of reusing one built before the download.
		ReflectionHelpers.setStaticField(KeywordSearchStore.class, "instance", null);
		assertEquals("词库新词", KeywordSearchStore.getInstance().searchKeyWords("cikuxinci").get(0).name);
	}

	@Test
	public void bottomBarOpensEachTab() throws Exception {
		HomeTabActivity home = startHome();
		// Tags and grid positions are paired by index; the run ends on position 0 so the home
		// fragment must become visible again after the other three tabs.
		String[] tags = { "app", "game", "manage", "home" };
		int[] positions = { 1, 2, 3, 0 };
		for (int i = 0; i < tags.length; i++) {
			android.widget.GridView bar = (android.widget.GridView) home.findViewById(R.id.bottombar);
			// The item id passed is the position itself.
			bar.performItemClick(bar.getChildAt(positions[i]), positions[i], positions[i]);
			// Idling lets the fragment transaction started by the click commit before the
			// fragment's visibility is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tags[i], home.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
		}
	}

	@Test
	public void searchHintRotatesAndOpensSearchWithIt() throws Exception {
		HomeTabActivity home = startHome();
		TextView hint = (TextView) home.findViewById(R.id.editText_search);
		// The hint is set asynchronously, so the test polls until it carries the quoted prefix.
		TestUtil.waitFor(() -> hint.getText().toString().startsWith("大家都在搜\""));
		home.findViewById(R.id.tv_index_search).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		// The search intent's hint extra must be the bare word: the shown text is exactly the
		// prefix, that word and a closing quote.
		assertEquals("大家都在搜\"" + search.getStringExtra("hint") + "\"", hint.getText().toString());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		HomeTabActivity home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
		// 200 ms is inside the window of the first press, so the screen must still be open and the
		// second press must finish it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(home.isFinishing());
	}
}
