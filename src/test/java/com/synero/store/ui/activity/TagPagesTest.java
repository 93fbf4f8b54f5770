/*
 * Checks two list screens against a local store server used as the HTTP proxy. On the must-haves
 * screen, each page of the pager lists group titles, each followed by its apps, and the test
 * compares those rows with names read from the server's catalogue. On a category tag page, the
 * proxy points at a port where nothing listens, so the request fails. The page must then show its
 * no-network view instead of the loading view, and the settings button must open Wi-Fi settings.
 */
package com.synero.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.host.StoreServer;
import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.ListItem;
import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.activity.category.CategoryTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The must-haves screen and a tag page without the store.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPagesTest {

	/** Group titles ("#title") and app names of a must-have list. */
	private static List<String> rows(ListView list) {
		// The adapter is checked again on every pass, so a list with no adapter yet gives an empty
		// list rather than an exception.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object data = ((ListItem) list.getAdapter().getItem(i)).data;
			if (data instanceof Apk) {
				rows.add(((Apk) data).name);
			} else if (!"".equals(data)) {
				rows.add("#" + data);
			}
		}
		return rows;
	}

	/**
	 * Reaches the ListView of a pager page through the fragment the adapter holds; the page's view
	 * must already be created.
	 */
	private static ListView list(ViewPagerFragment pager, int page) {
		return (ListView) ((ViewPagerFragment.FragmentListAdapter) pager.getAdapter()).getItem(page).getView()
				.findViewById(R.id.lv_comment_list_view);
	}

	@Test
	public void mustHavesScreenGroupsAppsUnderTheirTitles() throws Exception {
		// The server answers the store's requests as a proxy, and the finally block stops it
		// whatever the test does.
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			EssentialActivity activity = Robolectric.buildActivity(EssentialActivity.class).setup().get();
			ViewPagerFragment pager = (ViewPagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
			List<String> expected = new ArrayList<String>();
			// Each entry is "title:first pid", and every group has four apps with consecutive
			// pids; e.g. "影音必备:1007" expects "#影音必备" and then the names of 1007 through 1010.
			for (String group : new String[] { "装机必备:1001", "影音必备:1007", "社交必备:1013" }) {
				expected.add("#" + group.split(":")[0]);
				for (int pid = Integer.parseInt(group.split(":")[1]), i = 0; i < 4; i++) {
					expected.add(server.app(Integer.toString(pid + i)).getString("name"));
				}
			}
			ListView soft = list(pager, 0);
			TestUtil.waitFor(() -> soft.getAdapter() != null);
			assertEquals(expected, rows(soft));

			// Selecting the second page creates its fragment and list, which the test then reads.
			pager.getViewPager().setCurrentItem(1);
			ListView games = list(pager, 1);
			TestUtil.waitFor(() -> games.getAdapter() != null);
			assertEquals("#休闲必玩", rows(games).get(0));
			// The first app under the games title is catalogue pid 1019.
			assertEquals(server.app("1019").getString("name"), rows(games).get(1));
		} finally {
			server.stop();
		}
	}

	@Test
	public void tagPageWithoutTheStoreShowsNetworkProblemAndOpensWifiSettings() throws Exception {
		// Binds an ephemeral port and closes it at once, so nothing listens there and any
		// connection through the proxy is refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// These JVM-wide proxy settings are cleared in finally so later tests reach the network
		// normally.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(closedPort));
		try {
			// fastjson accepts the unquoted keys and single-quoted values; the category has one
			// tag, so the screen shows one page.
			Category category = JSON.parseObject("{cid:'11',title:'休闲益智',tag:[{title:'推荐',type:0}]}", Category.class);
			CategoryTabActivity activity = Robolectric.buildActivity(CategoryTabActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), CategoryTabActivity.class).putExtra("category", category)).setup().get();
			View noNetwork = activity.findViewById(R.id.layout_no_network_list_view);
			TestUtil.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
			// Once the request has failed, the loading view must be hidden and not left showing
			// under the no-network view.
			assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
			activity.findViewById(R.id.bt_wlan_settion).performClick();
			// The button starts an activity for the Wi-Fi settings action, not an explicit screen.
			assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
