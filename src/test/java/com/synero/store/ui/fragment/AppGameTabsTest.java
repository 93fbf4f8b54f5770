/*
 * Exercises the software and game tabs of HomeTabActivity and the category, tag and app detail
 * screens they open, with a local StoreServer answering through the HTTP proxy. page taps a bottom
 * tab, waits for the matching visible pager fragment and returns one of its page fragments. rows
 * and apps then read that page's list adapter, unwrapping ListItem entries to model objects. Feed
 * tests add apps to the server, scroll the list to its end and call its scroll listener by hand to
 * request the next page. Screens opened by taps are checked through the next started intent and
 * then built from it.
 */
package com.synero.store.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.host.StoreServer;
import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.ListItem;
import com.synero.store.model.Special;
import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.activity.ApkInfoActivity;
import com.synero.store.ui.activity.TagActivity;
import com.synero.store.ui.activity.category.CategoryTabActivity;
import com.synero.store.ui.fragment.viewpage.AppViewPagerFragment;
import com.synero.store.ui.fragment.viewpage.GameViewPagerFragment;
import com.synero.store.ui.home.HomeTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The software and game tabs of the home screen, and the category and tag pages they open.
 */
@RunWith(RobolectricTestRunner.class)
public class AppGameTabsTest {

	private StoreServer server;
	private HomeTabActivity home;

	@Before
	public void setUp() throws Exception {
		server = StoreServer.start().useAsProxy();
		server.removeApp("9001"); // no self-update dialog over the tabs
		// Built after the proxy is set and the self-update app removed, so its first requests see
		// both.
		home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}


	/** Taps bottom tab index (1 software, 2 games), shows pager page, returns that page's fragment. */
	private Fragment page(int tab, int page) throws Exception {
		GridView bar = (GridView) home.findViewById(R.id.bottombar);
		// The tab index is passed as both position and id; below, any tab other than 1 is treated
		// as the game tab.
		bar.performItemClick(bar.getChildAt(tab), tab, tab);
		Class<?> type = tab == 1 ? AppViewPagerFragment.class : GameViewPagerFragment.class;
		// The pager fragment appears only after the tab switch, so wait until a visible instance
		// exists.
		TestUtil.waitFor(() -> pager(type) != null);
		pager(type).getViewPager().setCurrentItem(page);
		return ((ViewPagerFragment.FragmentListAdapter) pager(type).getAdapter()).getItem(page);
	}

	private ViewPagerFragment pager(Class<?> type) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			// Only a visible instance counts, so a hidden fragment from the other tab is not
			// returned; null means the page is not ready yet.
			if (type.isInstance(f) && f.isVisible()) {
				return (ViewPagerFragment) f;
			}
		}
		return null;
	}

	private static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_comment_list_view);
	}

	/** The rows of a list: app names, topic titles, category titles, "#" + section titles, "" for others (footers left out). */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// A null adapter yields an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			// Items may be ListItem wrappers; the wrapped data decides the row's text.
			o = o instanceof ListItem ? ((ListItem) o).data : o;
			if (o instanceof Apk) {
				rows.add(((Apk) o).name);
			} else if (o instanceof Special) {
				rows.add(((Special) o).title);
			} else if (o instanceof Category) {
				rows.add(((Category) o).title);
			} else if (o != null) {
				// Strings are section titles, marked with # so they cannot be mistaken for app
				// names; any other non-null object adds an empty string, and nulls add nothing.
				rows.add(o instanceof String ? "#" + o : "");
			}
		}
		return rows;
	}

	private static int apps(ListView list) {
		int n = 0;
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Counts only Apk entries, unwrapped as in rows, so section titles, topics and
			// categories are left out.
			n += (o instanceof ListItem ? ((ListItem) o).data : o) instanceof Apk ? 1 : 0;
		}
		return n;
	}

	@Test
	public void softwareFeedLoadsNextPageWhenScrolledToTheEnd() throws Exception {
		for (int i = 1; i <= 10; i++) {
			JSONObject app = (JSONObject) server.app("1001").clone();
			// Builds pids 2001 to 2010: a zero is inserted for i below 10, so i = 3 gives 2003 and
			// i = 10 gives 2010.
			app.put("pid", "20" + (i < 10 ? "0" : "") + i);
			app.put("name", "新应用" + i);
			server.putApp(app);
		}
		ListView list = list(page(1, 0));
		// The first page holds 21 apps, among them app 1001.
		TestUtil.waitFor(() -> apps(list) == 21);
		assertTrue(rows(list).contains(server.app("1001").getString("name")));

		list.setSelection(list.getCount() - 1);
		// Wait until the last row is laid out as visible before telling the listener that
		// scrolling stopped.
		TestUtil.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The listener is called by hand with the idle state, which is what asks for the next
		// page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The next page takes the count from 21 to 28 and ends with the last app added above.
		TestUtil.waitFor(() -> apps(list) == 28);
		List<String> rows = rows(list);
		assertEquals("新应用10", rows.get(rows.size() - 1));
	}

	@Test
	public void gameFeedPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
		Fragment feed = page(2, 0);
		ListView list = list(feed);
		TestUtil.waitFor(() -> apps(list) > 0);
		int shown = apps(list);
		// The fragment's own list supplies a pid the server knows, to copy into a new game.
		List<Apk> held = ReflectionHelpers.getField(feed, "apks");
		JSONObject app = (JSONObject) server.app(held.get(0).pid).clone();
		app.put("pid", "3001");
		app.put("name", "新游戏");
		server.putApp(app);

		System.setProperty("http.proxyPort", "1"); // nothing listens there
		list.setSelection(list.getCount() - 1);
		TestUtil.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The footer going away marks the failed request as finished.
		View footer = ReflectionHelpers.getField(feed, "footerLoadingView");
		TestUtil.waitFor(() -> footer.getVisibility() == View.GONE);
		// Points the proxy back at the server, so the second idle scroll asks for the page again
		// and brings exactly one new game.
		server.useAsProxy();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestUtil.waitFor(() -> apps(list) == shown + 1);
	}

	@Test
	public void gameCategoryOpensItsTagPageWithTheCategorysApps() throws Exception {
		ListView list = list(page(2, 1));
		TestUtil.waitFor(() -> rows(list).contains("休闲益智"));
		// getView builds a row view at the category's index in rows, and that view is clicked.
		list.getAdapter().getView(rows(list).indexOf("休闲益智"), null, list).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The tag screen is built from the intent that home started.
		CategoryTabActivity tags = Robolectric.buildActivity(CategoryTabActivity.class, intent).setup().get();
		TestUtil.waitFor(() -> tags.findViewById(R.id.lv_comment_list_view) != null
				&& apps((ListView) tags.findViewById(R.id.lv_comment_list_view)) > 0);
		ListView apps = (ListView) tags.findViewById(R.id.lv_comment_list_view);
		List<String> expected = new ArrayList<String>();
		// Apps 1019 to 1024, in this order, are the expected list.
		for (int pid = 1019; pid <= 1024; pid++) {
			expected.add(server.app(Integer.toString(pid)).getString("name"));
		}
		assertEquals(expected, rows(apps));
		apps.getAdapter().getView(0, null, apps).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ApkInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the tapped app's pid, here the first expected app.
		assertEquals("1019", detail.getStringExtra("pid"));
		assertTrue(TestUtil.texts(tags.getWindow().getDecorView()).containsAll(List.of("休闲益智", "推荐", "最新", "最热", "好评")));
	}

	@Test
	public void gameTopicTabOpensTagPageShowingTopics() throws Exception {
		ListView list = list(page(2, 0));
		TestUtil.waitFor(() -> list.getAdapter() != null);
		int tabs = -1;
		// Scans for the first row whose data is a list starting with a Category; that row holds
		// the tab buttons.
		for (int i = 0; tabs < 0; i++) {
			if (((ListItem) list.getAdapter().getItem(i)).data instanceof List
					&& ((List<?>) ((ListItem) list.getAdapter().getItem(i)).data).get(0) instanceof Category) {
				tabs = i;
			}
		}
		list.getAdapter().getView(tabs, null, list).findViewById(R.id.tab3).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		TagActivity tag = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
		TestUtil.waitFor(() -> TestUtil.texts(tag.getWindow().getDecorView()).contains("编辑推荐"));
		List<String> texts = TestUtil.texts(tag.getWindow().getDecorView());
		// the first topic heads the list with its first four apps; the others follow by their long titles
		assertTrue(texts.toString(), texts.containsAll(List.of("游戏首发", "编辑推荐", server.app("1002").getString("name"),
				server.app("1026").getString("name"))));
	}
}
