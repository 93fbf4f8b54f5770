/*
 * Drives the search activity against a local store server that serves as the HTTP proxy. It covers
 * suggestions from the keyword database, hot words and history on the tab page, paged results on
 * the result page, a recommendation list when nothing matches, the no-network page and the
 * empty-keyword case. Each test opens the activity through open, enters text with type or search,
 * and polls with waitFor, because suggestions and results arrive from background work. Pointing
 * http.proxyPort at port 1 makes requests fail, and calling useAsProxy again restores them; every
 * test that breaks the proxy restores it before it ends.
 */
package com.synero.store.ui.activity;

import static com.synero.store.TestUtil.texts;
import static com.synero.store.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.host.StoreServer;
import com.synero.store.model.SearchHistory;
import com.synero.store.widget.FlowLayout;
import com.umeng.fb.example.proguard.DatabaseHelper;
import com.umeng.fb.example.proguard.KeywordSearchStore;
import com.umeng.fb.example.proguard.SearchHistoryStore;
import com.umeng.fb.example.proguard.TrashStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search opened from the home search bar: autocomplete over the keyword database, hot
 * words, history, paged results, the must-haves for an empty result and the empty-keyword toast.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {
	private StoreServer server;
	private SearchActivity2 activity;

	@Before
	public void setUp() throws Exception {
		// The stores keep an earlier test's databases in statics.
		ReflectionHelpers.setStaticField(KeywordSearchStore.class, "instance", null);
		ReflectionHelpers.setStaticField(SearchHistoryStore.class, "instance", null);
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		// The server is started before any activity is built, so the first requests already reach
		// it.
		server = StoreServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens search as the home search bar does (hint: the bar's word, or null). */
	private void open(String hint) {
		// A null hint is still put as an extra, matching a home bar that has no word.
		Intent intent = new Intent(App.getInstance(), SearchActivity2.class).putExtra("hint", hint);
		activity = Robolectric.buildActivity(SearchActivity2.class, intent).setup().get();
	}

	/** Types text and waits until the suggestions are exactly expected. */
	private void type(String text, String... expected) throws InterruptedException {
		activity.searchInput.setText(text);
		// The suggestions must match expected exactly and in order, so an extra or missing entry
		// keeps the wait going.
		waitFor(() -> items(activity.searchInput.getAdapter()).equals(Arrays.asList(expected)));
	}

	private static List<String> items(ListAdapter adapter) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// String.valueOf turns each item, including null, into text for the comparison.
			result.add(String.valueOf(adapter.getItem(i)));
		}
		return result;
	}

	private void search(String keyword) {
		// Setting the text and then clicking the button runs the same path as a user search,
		// including the history record.
		activity.searchInput.setText(keyword);
		activity.findViewById(R.id.iv_search_btn).performClick();
	}

	private ListView resultList() {
		return (ListView) activity.resultFragment.getView().findViewById(R.id.lv_comment_list_view);
	}

	private List<String> history() {
		List<String> names = new ArrayList<String>();
		// Entries come in the store's order, which the assertions below show to be newest first.
		for (SearchHistory h : SearchHistoryStore.getInstance().findAll()) {
			names.add(h.name);
		}
		return names;
	}

	@Test
	public void typedNameOrPinyinOffersCatalogueAppAndPickingItListsItAndKeepsIt() throws Exception {
		open(null);
		// The junk cleaner's database opened meanwhile leaves the keyword database in place.
		KeywordSearchStore.getInstance();
		new TrashStore(App.getInstance());
		type("xiaoxiaoley", "消消乐园");
		type("消消", "消消乐园", "消消乐");

		// The user taps the suggestion in the drop-down.
		activity.searchInput.showDropDown();
		// The popup is a private field of the text box; it is read by reflection so its first item
		// can be clicked as a tap would.
		ListPopupWindow popup = ReflectionHelpers.getField(activity.searchInput, "mPopup");
		popup.performItemClick(0);
		assertEquals("消消乐园", activity.searchInput.getText().toString());
		waitFor(() -> resultList().getAdapter() != null && resultList().getAdapter().getCount() > 0);
		// Footer views are included in the adapter count, so they are subtracted to count the
		// result rows alone.
		assertEquals(1, resultList().getAdapter().getCount() - resultList().getFooterViewsCount());
		assertTrue(texts(resultList()).contains("消消乐园"));
		assertEquals(Arrays.asList("消消乐园"), history());

		// Clearing the box goes back to the hot words and the history.
		activity.findViewById(R.id.iv_search_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tab list shows the one history entry followed by the clear-history row.
		assertEquals(Arrays.asList("消消乐园", "清除搜索历史"),
				texts(activity.tabFragment.getView().findViewById(R.id.lv_comment_list_view)));
	}

	@Test
	public void hotWordAndHistoryRowSearchAndClearRowEmptiesHistory() throws Exception {
		open(null);
		FlowLayout words = activity.tabFragment.getView().findViewById(R.id.flowLayout);
		assertTrue(words.getChildCount() >= 17 && words.getChildCount() <= 20);
		// The word is read before the click so the box and the history can be compared with it.
		String word = ((Button) words.getChildAt(0)).getText().toString();
		words.getChildAt(0).performClick();
		assertEquals(word, activity.searchInput.getText().toString());
		assertEquals(Arrays.asList(word), history());
		search("极速");
		// The newer search is listed first.
		assertEquals(Arrays.asList("极速", word), history());

		activity.findViewById(R.id.iv_search_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = activity.tabFragment.getView().findViewById(R.id.lv_comment_list_view);
		// Because history is newest first, row 0 is the last search, row 1 is the hot word and row
		// 2 is the clear row.
		rows.getChildAt(1).performClick();
		assertEquals(word, activity.searchInput.getText().toString());
		// Choosing a history row both fills the box and switches to the result page.
		assertEquals(SearchActivity2.RESULT_TAG, activity.fragmentSwitcher.getCurrentFragment().getFragmentTag());

		rows.getChildAt(2).performClick();
		assertTrue(history().isEmpty());
		// Clearing empties both the store and the row list, including the clear row.
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilAShortPageAndANarrowerSearchShowsOnlyItsRows() throws Exception {
		open(null);
		search("i");
		final ListView list = resultList();
		// The first page holds 23 results plus one footer row, which makes 24.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 23 + 1);
		// The user flings to the end of the list.
		list.setSelection(23);
		shadowOf(Looper.getMainLooper()).idle();
		activity.resultFragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds 10 rows, so 23 + 10 = 33. With the footer gone, the count is
		// results only, and a page shorter than the first ends the paging.
		waitFor(() -> list.getAdapter().getCount() == 33);
		assertEquals(0, list.getFooterViewsCount());

		search("消消乐园");
		// The same list object is reused; a count of 1 shows that the earlier 33 rows were
		// replaced rather than appended to.
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void wordMatchingNothingShowsTheMustHaves() throws Exception {
		open(null);
		search("zzzz");
		waitFor(() -> texts(resultList()).contains("没有找到相关应用，为您推荐以下应用"));
		assertTrue(texts(resultList()).containsAll(Arrays.asList("装机必备", "极速清理")));
	}

	@Test
	public void searchThatCannotReachTheStoreShowsTheNoNetworkPage() throws Exception {
		open(null);
		// Port 1 has no listener, so each request sent through the proxy fails to connect.
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		search("极速");
		final View page = activity.resultFragment.getView().findViewById(R.id.layout_no_network_list_view);
		waitFor(page::isShown);
		server.useAsProxy();

		// after results: a failed next page hides its footer and the next scroll asks again
		search("i");
		final ListView list = resultList();
		waitFor(() -> list.isShown() && list.getAdapter().getCount() == 23 + 1);
		System.setProperty("http.proxyPort", "1");
		list.setSelection(23);
		shadowOf(Looper.getMainLooper()).idle();
		activity.resultFragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The footer is a private field of the result fragment, read by reflection so its
		// visibility can be watched.
		final View footer = ReflectionHelpers.getField(activity.resultFragment, "footerView");
		waitFor(() -> footer.getVisibility() == View.GONE);
		server.useAsProxy();
		// With the server back, a second idle scroll event asks for the same next page again, so a
		// failed page is not skipped.
		activity.resultFragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 33);

		// and a new search that fails shows the no-network page again
		System.setProperty("http.proxyPort", "1");
		// A failing new search switches back to the no-network page, even after results were
		// shown.
		search("极速");
		waitFor(page::isShown);
		server.useAsProxy();
	}

	@Test
	public void emptyKeywordSearchesTheHomeHintOnceThenShowsToastWithoutRequest() throws Exception {
		final List<Integer> events = new ArrayList<Integer>();
		EventListener listener = new EventListener() {
			public void onEventMainThread(int code, Object... args) {
				// For code 0, the request id in args[0] is recorded instead of the code, so events
				// mixes event codes and failed request ids.
				events.add(code == 0 ? (Integer) args[0] : code); // 0: the request that failed
			}

			public void onEventRegister() {
			}

			public void onEventUnregister() {
			}
		};
		EventBus.getInstance().register(listener);
		try {
			open(null);
			activity.findViewById(R.id.iv_search_btn).performClick();
			assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
			// About 400 ms of idling and sleeping gives any background request time to post its
			// event before the check that none arrived.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// The empty search must leave no recorded value of 123 and keep the tab page showing.
			assertFalse(events.contains(123));
			assertEquals(SearchActivity2.TAB_TAG, activity.fragmentSwitcher.getCurrentFragment().getFragmentTag());

			// From the home bar the box shows the bar's word, and an empty search looks it up.
			open("极速清理");
			activity.findViewById(R.id.iv_search_btn).performClick();
			// An empty search with a hint puts the hint into the box before searching for it.
			assertEquals("极速清理", activity.searchInput.getText().toString());
			waitFor(() -> texts(resultList()).contains("极速清理"));
		} finally {
			// Unregistering in finally keeps the listener off the shared bus even when an
			// assertion fails.
			EventBus.getInstance().unregister(listener);
		}
	}
}
