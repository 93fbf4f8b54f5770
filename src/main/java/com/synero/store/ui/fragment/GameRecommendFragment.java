/*
 * Shows a game recommendation list that is built from four server replies and then grows by paging
 * at the bottom and by pull-to-refresh at the top. refresh() sends a request for each of the four
 * lists that is still empty. onEventMainThread() stores each reply and builds the HomeListAdapter
 * once categories, gameSpecials, bannerSpecials and apks are all non-empty, so whichever reply
 * comes last builds it. After that, onScroll() and onScrollStateChanged() request further pages of
 * apks, and those replies are appended to both apks and the adapter. Replies coded 1171 put new
 * items at the head of the list and end the refresh gesture.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synero.store.R;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.synero.store.util.CommonUtils;
import com.pulltorefresh.views.ptr.PtrClassicFrameLayout;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.HomeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRecommendFragment extends BaseFragment implements OnScrollListener, EventListener, Refreshable {

    /**
     * Set in onScroll() and compared with the adapter count to detect that the bottom of the list
     * is on screen.
     */
    private int lastVisiblePosition;
    /**
     * Adapter count at the time the last page request went out. A new request is sent only when
     * the count has changed since then, so repeated idles at the bottom ask once per count. Reset
     * to 0 when a page request fails, which allows a retry.
     */
    private int lastLoadedCount;
    private View rootView;
    private ListView listView;
    private View footerLoadingView, footerEmptyView;
    private View loadingView;
    private LayoutInflater inflater;
    private View noNetworkView;
    private HomeListAdapter adapter;

    /** 下拉刷新 */
    PtrClassicFrameLayout refreshLayout;

    private List<Special> gameSpecials = new ArrayList<Special>();
    private List<Special> bannerSpecials = new ArrayList<Special>();
    private List<Category> categories = new ArrayList<Category>();
    /**
     * Apps shown in the list. Its size is the start offset of the next page request, and paged and
     * refreshed items are added here as well as to the adapter.
     */
    List<Apk> apks = new ArrayList<Apk>();

    /**
     * Cleared once a page shorter than pageSize arrives; no further page is requested after that.
     */
    private boolean hasMore = true;
    /**
     * Limit of each bottom page request, and the length below which a page counts as the last one.
     * The first load in refresh() asks for 21 instead.
     */
    private int pageSize = 23;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        loadingView = rootView.findViewById(R.id.loading);
            // Gives the loading view a 30-pixel bottom margin. The cast holds only while the
            // layout places that view in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView
                    .getLayoutParams();
            params.setMargins(0, 0, 0, 30);
            loadingView.setLayoutParams(params);
            
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_list_view_frame);
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        footerLoadingView = inflater.inflate(R.layout.footview_buju, null);
        footerEmptyView = inflater.inflate(R.layout.footview_empty, null);
        // The loading footer is added before the empty footer, so with no header the empty footer
        // sits at index adapter count + 1. The -2 in onScroll() relies on this order.
        listView.addFooterView(footerLoadingView);
        listView.addFooterView(footerEmptyView);
        listView.setOnScrollListener(this);
        setupRefresh();
        return rootView;
    }

    /**
     * 下拉刷新相关
     */
    private void setupRefresh() {
        refreshLayout.a();
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new GameRecommendRefreshHandler(this));
        // Resistance 1.7, a pull of 1.2 header heights to trigger, 200 ms to close and 1000 ms for
        // the header to close. The header stays shown while a refresh runs.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Fires only when scrolling stops with the last footer in view. For example, with
                // 30 adapter rows the footers are rows 30 and 31; a screen showing rows 24 to 31
                // gives lastVisiblePosition 24 + 8 - 2 = 30, which equals the count. The
                // lastLoadedCount check keeps this to one request per count.
                if (adapter != null && lastVisiblePosition == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastLoadedCount != adapter.getCount()) {
                    lastLoadedCount = adapter.getCount();
                    if (hasMore) {
                        footerLoadingView.setVisibility(View.VISIBLE);
                        Map<String, String> params = new HashMap<String, String>();
                        // start is the number of apps already held, so each page continues where
                        // the previous one ended.
                        params.put("start", Integer.toString(apks.size()));
                        params.put("limit", Integer.toString(pageSize));
                        NetworkRequester.request(117, "http://api.store.example/api.php?ver=2.0&op=17", params, true);
                    }
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Index of the last visible row minus one. It equals the adapter count when the empty
        // footer is the last row on screen.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        gameSpecials = null;
        apks = null;
        bannerSpecials = null;
        categories = null;
    }

    @Override
    public void refresh() {
        // visibleToUser comes from BaseFragment. Each request below goes out only for a list that
        // is still empty, so a repeated call fetches only what is missing.
        if (visibleToUser) {
            if (gameSpecials.size() == 0
                    && visibleToUser) {
                NetworkRequester.request(115, "http://api.store.example/api.php?ver=2.0&op=15", null, true);
            }
            if (apks.size() == 0 && visibleToUser) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", Integer.toString(0));
                params.put("limit", Integer.toString(21));
                NetworkRequester.request(117,
                        "http://api.store.example/api.php?ver=2.0&op=17", params, true);
            }
            if (categories.size() == 0 && visibleToUser) {
                NetworkRequester.request(116, "http://api.store.example/api.php?ver=2.0&op=16", null, true);
            }
            if (bannerSpecials.size() == 0
                    && visibleToUser) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", Integer.toString(0));
                params.put("limit", Integer.toString(39));
                NetworkRequester.request(118, "http://api.store.example/api.php?ver=2.0&op=18", params, true);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // not ready yet, try again later
            new Handler().postDelayed(new GameRecommendLoadRunnable(this), 3000);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEventMainThread(int eventCode, Object... arg1) {
        // Any exception while handling an event, such as a failed cast of an arg1 entry or a null
        // list, is printed and the event is dropped.
        try {
            switch (eventCode) {
                case 0:
                    // a request failed; arg1[0] is its request code
                    if (arg1.length > 0 && (Integer) arg1[0] == 1171) {
                        // A failed 1171 request ends the pull; a failed 117 page hides its footer
                        // and lets the next scroll to the bottom ask again.
                        refreshLayout.refreshComplete();
                    } else if (arg1.length > 0 && (Integer) arg1[0] == 117) {
                        footerLoadingView.setVisibility(View.GONE);
                        lastLoadedCount = 0;
                    }
                    break;
                case 28:
                    // download progress
                    if (adapter != null) {
                        // arg1 holds a String, two Longs and another String, which are passed
                        // through unchanged.
                        adapter.updateDownloadProgress((String) arg1[0],
                                (Long) arg1[1], (Long) arg1[2], (String) arg1[3]);

                        // When the two Long values are equal, for example 4096 and 4096, the whole
                        // list is redrawn and not just the progress.
                        if (((Long) arg1[1]).longValue() == ((Long) arg1[2]).longValue()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                   
                case 29:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 115:
                    // A reply whose second argument is true goes straight to the existing adapter.
                    // Otherwise the specials are stored only while gameSpecials is still empty.
                    if (arg1.length >= 2 && (Boolean) arg1[1]) {
                        adapter.updateSpecials(((Collation) arg1[0]).special);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (gameSpecials.size() == 0) {
                            gameSpecials = ((Collation) arg1[0]).special;
                            // This four-list check is repeated in the 115, 116, 117 and 118
                            // branches. The reply that completes the set builds the adapter and
                            // hides the loading view, so a change to one copy needs the same
                            // change in the others.
                            if (categories.size() > 0 
                                    && gameSpecials.size() > 0 && bannerSpecials.size() > 0
                                    && apks.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeListAdapter(getActivity(), inflater, apks, gameSpecials,
                                        bannerSpecials, categories, null, listView);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 116:
                    // Categories are taken only from a reply with fewer than two arguments, and
                    // only once.
                    if (arg1.length < 2 && categories.size() == 0) {
                        categories = ((Collation) arg1[0]).category;
                        if (categories.size() > 0 
                                && gameSpecials.size() > 0 && bannerSpecials.size() > 0
                                && apks.size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            adapter = new HomeListAdapter(getActivity(), inflater, apks, gameSpecials,
                                    bannerSpecials, categories, null, listView);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 117:
                    List<Apk> newList = ((Collation) arg1[0]).apklist;
                    // A second argument of true hands the page to the existing adapter without
                    // touching apks.
                    if (arg1.length >= 2 && (Boolean) arg1[1]) {
                        adapter.updateApks(newList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A page whose last pid equals the last held pid repeats the tail already
                        // shown. Returning here leaves apks unchanged and hides the footer.
                        if (newList != null && newList.size() > 0 && apks.size() > 0 
                                && newList.get(newList.size() - 1).pid.equals(
                                        apks.get(apks.size() - 1).pid)) {
                            footerLoadingView.setVisibility(View.GONE);
                            return;
                        }
                        // Before the adapter exists, pages only accumulate in apks, and the
                        // adapter is later built from them once all four lists are filled.
                        apks.addAll(((Collation) arg1[0]).apklist);
                        if (adapter != null) {
                            List<Apk> appends = ((Collation) arg1[0]).apklist;
                            adapter.appendApks(appends);
                            // A short page ends paging. For example, 10 items against a pageSize
                            // of 23 removes the loading footer and clears hasMore.
                            if (appends.size() < pageSize) {
                                listView.removeFooterView(footerLoadingView);
                                hasMore = false;
                            }
                            adapter.notifyDataSetChanged();
                            footerLoadingView.setVisibility(View.GONE);
                        } else {
                            if (categories.size() > 0 && gameSpecials.size() > 0
                                    && bannerSpecials.size() > 0 && apks.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeListAdapter(getActivity(), inflater, apks, gameSpecials,
                                        bannerSpecials, categories, null, listView);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 118:
                    if (arg1.length >= 2 && (Boolean) arg1[1]) {
                        adapter.updateSpecials(((Collation) arg1[0]).special);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (bannerSpecials.size() == 0) {
                            // Banner specials follow the same once-only rule as gameSpecials in
                            // the 115 branch.
                            bannerSpecials = ((Collation) arg1[0]).special;
                            if (categories.size() > 0 
                                    && gameSpecials.size() > 0 && bannerSpecials.size() > 0
                                    && apks.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeListAdapter(getActivity(), inflater, apks, gameSpecials,
                                        bannerSpecials, categories, null, listView);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 1171:
                    List<Apk> moreRecommends = ((Collation) arg1[0]).apklist;
                    // A null or empty reply ends the refresh gesture and shows a short toast.
                    if (moreRecommends == null || moreRecommends.size() <= 0) {
                        refreshLayout.refreshComplete();
                        CommonUtils.showShortToast(getActivity(), "没有新数据");
                        return;
                    } else {
                        // The same first pid as the list head means nothing new arrived. Only
                        // refreshLayout.refreshComplete() runs, as on the other exit paths.
                        if (apks.size() > 0 && moreRecommends.get(0).pid.equals(apks.get(0).pid)) {
                            refreshLayout.refreshComplete();
                        } else {
                            // New items go in front of the held list, and the adapter receives the
                            // same list through insertApksAfterHeader().
                            apks.addAll(0, moreRecommends);
                            if (adapter != null) {
                                adapter.insertApksAfterHeader(moreRecommends);
                                adapter.notifyDataSetChanged();
                            }
                            // GameRecommendRefreshRunnable runs 500 ms later on the list view's
                            // message queue, after the new items are in place.
                            listView.postDelayed(new GameRecommendRefreshRunnable(this), 500);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
