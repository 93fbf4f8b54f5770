/*
 * Drives the four pages of the Home tab pager in HomeTabActivity against a local StoreServer
 * reached through the HTTP proxy, and the detail, category, tag, topic and message screens they
 * open. page builds the activity once per test, switches HomeViewPagerFragment.instance to a page
 * and waits for its list. tap finds a shown text in a view tree and clicks its nearest clickable
 * ancestor. Some tests edit the server's catalogue field before a page loads to reach empty,
 * failing and picture-less cases. Each test must leave controller set, because tearDown destroys
 * that activity before stopping the server.
 */
package com.synero.store.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.pulltorefresh.views.ptr.PtrClassicFrameLayout;
import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.eventbus.EventBus;
import com.synero.store.host.StoreServer;
import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.MsgInfoActivity;
import com.synero.store.ui.activity.SpecialContentActivity;
import com.synero.store.ui.activity.TagActivity;
import com.synero.store.ui.activity.category.CategoryTabActivity;
import com.synero.store.ui.fragment.HomeMsgFragment;
import com.synero.store.ui.fragment.HomeSpecialFragment;
import com.synero.store.ui.fragment.viewpage.HomeViewPagerFragment;
import com.synero.store.widget.SlideShowView;
import com.umeng.fb.example.proguard.ApkTaskRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

/** The Home tab's four pages, each from HomeTabActivity against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	private StoreServer server;
	private ActivityController<HomeTabActivity> controller;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		// These adapters are static and would keep rows from an earlier test's activity.
		ReflectionHelpers.setStaticField(HomeSpecialFragment.class, "adapter", null);
		ReflectionHelpers.setStaticField(HomeMsgFragment.class, "adapter", null);
		server = StoreServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		// controller is set either by page or by the test itself, and here it is driven through
		// pause, stop and destroy.
		controller.pause().stop().destroy();
		server.stop();
	}


	/** Opens the Home tab's page at index and returns its fragment once its list shows rows. */
	private Fragment page(int index) throws Exception {
		// Built lazily once, so a second page call in the same test switches pages on the same
		// activity.
		if (controller == null) {
			controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
		}
		HomeViewPagerFragment.instance.setCurrentPage(index);
		// The child fragment list is taken to be in page order, so index selects that page's
		// fragment.
		Fragment page = HomeViewPagerFragment.instance.getChildFragmentManager().getFragments().get(index);
		ListView list = list(page);
		// Waits for more than one child view, not just for an adapter.
		TestUtil.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
		return page;
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.lv_comment_list_view);
	}

	/** Taps the view showing text (or the nearest parent that takes taps). */
	private static void tap(View root, String text) {
		View view = find(root, text);
		// Climbs from the matched text to the first ancestor with a click listener, so a label
		// inside a row taps the whole row.
		while (!view.hasOnClickListeners()) {
			ViewParent parent = view.getParent();
			view = (View) parent;
		}
		view.performClick();
	}

	private static View find(View root, String text) {
		// Views that are not shown are skipped, so a text on an off-screen page does not match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Nested calls always have a parent, so they return null and the search goes on; only a
		// root without a parent fails, listing every text it holds.
		return root.getParent() == null ? fail(text, root) : null;
	}

	private static View fail(String text, View root) {
		// Declared to return a View so it can sit in the conditional above; it always throws.
		throw new AssertionError(text + " not shown in " + TestUtil.texts(root));
	}

	private Intent nextStarted() {
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void feedLoadsTheNextPageAtTheEndUntilAShortPageAndAnAppOpensItsDetail() throws Exception {
		Fragment feed = page(0);
		List<Apk> apps = ReflectionHelpers.getField(feed, "apps");
		// The first page holds 20 apps.
		assertEquals(20, apps.size());
		ListView list = list(feed);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((AbsListView.OnScrollListener) feed).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestUtil.waitFor(() -> apps.size() > 20);
		// 36 = 20 + 16: the second page is shorter than 20, and the footer count stays at 1.
		assertEquals(36, apps.size());
		assertEquals(1, list.getFooterViewsCount());

		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The last loaded app, at index 35, must be reachable and must open its own detail.
		tap(list, apps.get(35).name);
		Intent detail = nextStarted();
		assertEquals(ApkInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(apps.get(35).pid, detail.getStringExtra("pid"));
	}

	@Test
	public void feedBannerAndRecommendedIconsOpenTheirScreensAndDownloadAllStartsTheirDownloads() throws Exception {
		Fragment feed = page(0);
		View top = list(feed);
		((SlideShowView) top.findViewById(R.id.title_flash)).onSingleTapUp(null);
		assertEquals("t1", nextStarted().getStringExtra("sid"));

		List<Apk> recommended = ReflectionHelpers.getField(feed, "updatedApps");
		// The second recommended icon opens the detail of the updatedApps entry at index 1.
		top.findViewById(R.id.ic_tuijian2).performClick();
		Intent detail = nextStarted();
		assertEquals(ApkInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(recommended.get(1).pid, detail.getStringExtra("pid"));

		tap(top, "一键下载");
		// Download all must create a task for each of the first five recommended apps.
		for (Apk apk : recommended.subList(0, 5)) {
			assertTrue(apk.name, ApkTaskRegistry.getTask(apk.pid) != null);
		}
	}

	@Test
	public void pullToRefreshPutsTheNextAppsOnTopOfTheFeed() throws Exception {
		Fragment feed = page(0);
		List<Apk> apps = ReflectionHelpers.getField(feed, "apps");
		PtrClassicFrameLayout pull = ReflectionHelpers.getField(feed, "pullToRefreshLayout");
		String first = apps.get(0).pid;
		assertTrue(pull.tryRefresh());
		TestUtil.waitFor(() -> apps.size() > 20 && !pull.isRefreshing());
		// The old first app sits 20 from the end, so the new apps went in front of the 20 already
		// held; with 30 apps in all it would be at index 10.
		assertEquals(first, apps.get(apps.size() - 20).pid);
		ListView list = list(feed);
		// Selecting a row near the top and idling lays out the top rows, so the newest app's name
		// is among the texts.
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(TestUtil.texts(list).contains(apps.get(0).name));
	}

	@Test
	public void categoryOpensCategoryTabActivityWithItsTagsAndAFeedTabOpensTagActivity() throws Exception {
		Fragment categories = page(1);
		ListView list = list(categories);
		// Selecting row 3 and idling lays out the rows around it, so tap can find the category
		// text.
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(list, "休闲益智");
		Intent open = nextStarted();
		assertEquals(CategoryTabActivity.class.getName(), open.getComponent().getClassName());
		CategoryTabActivity tabs = Robolectric.buildActivity(CategoryTabActivity.class, open).setup().get();
		TestUtil.waitFor(() -> TestUtil.texts(tabs.getWindow().getDecorView()).containsAll(List.of("推荐", "最新", "最热", "好评")));

		// Switches back to the feed page on the same activity.
		Fragment feed = page(0);
		tap(list(feed), "新品首发");
		assertEquals(TagActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void topicOpensSpecialContentActivityListingItsApps() throws Exception {
		Fragment topics = page(2);
		tap(list(topics), "看剧听歌一站搞定");
		Intent open = nextStarted();
		// The tapped topic's sid travels in the intent.
		assertEquals("t2", open.getStringExtra("sid"));
		SpecialContentActivity content = Robolectric.buildActivity(SpecialContentActivity.class, open).setup().get();
		View shown = content.getWindow().getDecorView();
		// The topic's apps load after creation, so the test waits for one of them by name.
		TestUtil.waitFor(() -> TestUtil.texts(shown).contains(server.app("1007").getString("name")));
	}

	@Test
	public void newsPagesAndAnItemOpensMsgInfoActivityWithItsTitleAppAndShare() throws Exception {
		// the first message comes without a picture
		ReflectionHelpers.<com.alibaba.fastjson.JSONObject>getField(server, "catalogue").getJSONArray("news").getJSONObject(0).remove("img");
		Fragment news = page(3);
		List<?> messages = ReflectionHelpers.getField(news, "messages");
		ListView list = list(news);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((AbsListView.OnScrollListener) news).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page of messages must bring the total to 16, with exactly one footer.
		TestUtil.waitFor(() -> messages.size() == 16 && list.getFooterViewsCount() == 1);

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(list, "万能计算器 更新到 1.1.0");
		Intent open = nextStarted();
		MsgInfoActivity info = Robolectric.buildActivity(MsgInfoActivity.class, open).setup().get();
		TextView title = (TextView) info.findViewById(R.id.tv_action_bar_return);
		assertEquals("万能计算器 更新到 1.1.0", title.getText().toString());
		TextView name = (TextView) info.findViewById(R.id.app_name);
		// The app name fills in after its own request, so the test waits for it.
		TestUtil.waitFor(() -> server.app("1006").getString("name").equals(name.getText().toString()));
		WebView page = (WebView) info.findViewById(R.id.webView);
		assertEquals("http://server.example/news/1.html", shadowOf(page).getLastLoadedUrl());
		// The app row stays invisible until the page reports full progress.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.apk_item_view).getVisibility());
		// Progress 100 from the chrome client shows the app row and hides the loading view.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.VISIBLE, info.findViewById(R.id.apk_item_view).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.loading).getVisibility());

		// The search-slot button shares the page: it starts a chooser wrapping a send intent whose
		// text holds the page URL.
		info.findViewById(R.id.tv_action_bar_return_search).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://server.example/news/1.html"));
	}

	@Test
	public void newsPageWithNoMessagesStopsLoading() throws Exception {
		// An empty news array makes the first page request return no messages.
		ReflectionHelpers.<com.alibaba.fastjson.JSONObject>getField(server, "catalogue").put("news", new com.alibaba.fastjson.JSONArray());
		controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
		HomeViewPagerFragment.instance.setCurrentPage(3);
		Fragment news = HomeViewPagerFragment.instance.getChildFragmentManager().getFragments().get(3);
		TestUtil.waitFor(() -> list(news).getAdapter() != null);
		// With no messages, the loading view must be gone rather than left showing.
		assertEquals(View.GONE, news.getView().findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void categoryPageWhoseTopicsRequestFailsShowsTheNoNetworkView() throws Exception {
		// a topic the server cannot read fails op 6, while ops 7 and 8 answer
		ReflectionHelpers.<com.alibaba.fastjson.JSONObject>getField(server, "catalogue").getJSONArray("specials").getJSONObject(0).put("type", "x");
		controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
		HomeViewPagerFragment.instance.setCurrentPage(1);
		View page = HomeViewPagerFragment.instance.getChildFragmentManager().getFragments().get(1).getView();
		TestUtil.waitFor(() -> page.findViewById(R.id.layout_no_network_list_view).isShown());
		assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void unreachableServerShowsTheNetworkProblemViewsWhoseButtonsOpenWifiSettings() throws Exception {
		server.stop();
		// Binding port 0 takes a free port, and closing it leaves a port nothing listens on, so
		// every request fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Points the proxy at that closed port instead of at the stopped server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		try {
			controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
			HomeTabActivity home = controller.get();
			View bar = home.findViewById(R.id.network_problem_pop_windows);
			// The network problem bar appears once requests fail.
			TestUtil.waitFor(() -> bar.getVisibility() == View.VISIBLE);
			home.findViewById(R.id.network_problem_detail).performClick();
			assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());

			HomeViewPagerFragment.instance.setCurrentPage(1);
			View page = HomeViewPagerFragment.instance.getChildFragmentManager().getFragments().get(1).getView();
			View noNetwork = page.findViewById(R.id.layout_no_network_list_view);
			TestUtil.waitFor(() -> noNetwork.isShown());
			// The no-network view's own button also opens Wi-Fi settings.
			page.findViewById(R.id.bt_wlan_settion).performClick();
			assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
		} finally {
			// Cleared so later tests do not inherit the dead proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
