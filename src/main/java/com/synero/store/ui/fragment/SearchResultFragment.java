/*
 * Runs a paged keyword search against the app-store API and shows the results in a list with a
 * loading footer. setFragmentName starts a search: it resets the paging state and requests the
 * first page as request 123. The event bus then delivers replies, failures (event 0 with the
 * request id) and download progress (event 28) to onEventMainThread. Each page is appended to
 * apkList, and stopping at the bottom asks for the next page from apkList.size() until a page
 * shorter than pageSize arrives. A search that finds nothing at all triggers request 1141, whose
 * essentials list is shown under a no-result header through a second adapter.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.Essential;
import com.synero.store.ui.TaggedFragment;
import com.synero.store.ui.activity.SearchActivity2;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkListAdapter2;
import com.umeng.fb.example.proguard.ApkListAdapter3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends TaggedFragment implements AbsListView.OnScrollListener, EventListener {

    /**
     * Results of all pages of the current search; this list object is handed to ApkListAdapter3
     * and is cleared at each new search.
     */
    List<Apk> apkList = new ArrayList<Apk>();

    private View footerView;
    private ListView listView;
    private BaseAdapter adapter;
    private BaseAdapter essentialAdapter;// 必备软件 
    /**
     * Adapter position of the last visible row, written by onScroll and read when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Set false once a page comes back shorter than pageSize; reset to true by each new search.
     */
    private boolean hasMore = true;
    /**
     * Adapter count at the last next-page request, so one bottom position asks only once: with 23
     * rows the first idle stop sets it to 23 and requests, and a second stop before the reply sees
     * 23 equal to 23 and returns.
     */
    private int loadedCount;
    /**
     * Rows asked for per request (the limit parameter), and the threshold that marks the last
     * page.
     */
    private int pageSize = 23;
    private String keyword;
    private String searchTitle;// 搜索的关键字
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Assigned in onCreateView by casting the host activity, which throws ClassCastException if
     * the host is not a SearchActivity2.
     */
    private SearchActivity2 searchActivity;

    private View noResultHeaderView;
    View loadingView;
    View noNetworkView;

    /**
     * Hides the soft keyboard of the fragment's window, whichever view has the focus (or none).
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService("input_method"))//
                .hideSoftInputFromWindow(listView.getWindowToken(), //
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Registered here, before any request is made, so replies reach this fragment; onDestroy
        // unregisters it.
        if (!EventBus.getInstance().isRegistered(this)) {
            onEventRegister();
        }

        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        // 加载loading 图标
        loadingView = rootView.findViewById(R.id.loading);
        // 没有网络
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        // 设置activity
        searchActivity = (SearchActivity2) getActivity();

        // The footer is attached before any adapter and kept hidden; it is made visible only while
        // a next page loads. The no-result header below is inflated once and reused by later
        // searches.
        footerView = inflater.inflate(R.layout.footview_buju, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        // 没有搜索到记录提示
        noResultHeaderView = this.inflater.inflate(R.layout.headview_search_no_result, null);

        return rootView;
    }

    @Override
    public void setFragmentName(String fragmentName) {
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
        // A new search makes the title the keyword and resets all paging state, so the next page
        // request starts again from zero.
        searchTitle = fragmentName;
        apkList.clear();
        hasMore = true;
        loadedCount = 0;
        // 隐藏键盘
        hideKeyboard();
        // loading 图标
        loadingView.setVisibility(View.VISIBLE);
        // listview 不显示
        listView.setVisibility(View.INVISIBLE);
        // noResult 通知
        listView.removeHeaderView(noResultHeaderView);

        // 重置footer
        try {
            // An earlier search may have removed the footer after a short last page, so it is
            // added back for paging.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            listView.setSelection(0);

        } catch (Exception e) {
            // 可能会抛空指针
            e.printStackTrace();
        }
        // 更新数据
        if (adapter != null) {
            // Reattaching the result adapter replaces an essentials adapter that an empty earlier
            // search may have set.
            listView.setAdapter(adapter);
        }

        // 加载数据
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", fragmentName);
        // The first page always starts at 0, for example start 0 with limit 23.
        params.put("start", "0");
        params.put("limit", Integer.toString(pageSize));

        NetworkRequester.request(123, "http://api.appstore.example/api.php?ver=2.0&op=23", params, false);
    }

    @Override
    public void onEventMainThread(int type, Object... params) {
        try {
            if (type == 123) {
                // 获取到数据
                List<Apk> absList = ((Collation) params[0]).apklist;
                // The page is appended before the test, so the size check below is on the running
                // total, not on this page.
                apkList.addAll(absList);
                if (apkList != null && apkList.size() > 0) {
                    if (adapter != null) {
                        // A short page ends paging. With pageSize 23, a page of 10 removes the
                        // footer and sets hasMore false; after exactly 46 rows, a further empty
                        // page does the same.
                        if (absList.size() < pageSize) {
                            listView.removeFooterView(footerView);
                            hasMore = false;
                        }
                        loadingView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        footerView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        adapter = new ApkListAdapter3(getActivity(), inflater, apkList, listView);
                        loadingView.setVisibility(View.GONE);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listView.setOnScrollListener(this);
                    }
                }

                else {// 搜索结果为空

                    // Zero results over the whole search, so the essentials list is requested as
                    // 1141.
                    NetworkRequester.request(1141, "http://api.appstore.example/api.php?ver=2.0&op=14", //
                            null, false);
                }

            } else if (type == 0) {
                // 加载失败
                if (apkList.isEmpty()) {
                    // Event 0 carries the failed request id in params[0]. A failed search that has
                    // no results yet, or its failed fallback 1141, shows the no-network page.
                    if (params.length > 0 && ((Integer) params[0] == 123 || (Integer) params[0] == 1141)) {
                        if (apkList.isEmpty()) {// 第一次搜索，未搜到
                            // The Handler is created on the main thread here; after 200 ms the
                            // loading view and list give way to the no-network page.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    noNetworkView.setVisibility(View.VISIBLE);
                                }
                            }, 200);

                            rootView.findViewById(R.id.bt_wlan_settion)//
                                    .setOnClickListener(new OpenWifiSettingsListener(this));
                        }
                    }
                } else if (params.length > 0 && (Integer) params[0] == 123) {
                    // a failed next page: the footer goes, and the next scroll to the bottom asks again
                    footerView.setVisibility(View.GONE);
                    // Zero never equals a nonzero adapter count, so the guard in
                    // onScrollStateChanged lets the repeat request through.
                    loadedCount = 0;
                }
            } else if (type == 28) {
                if (adapter != null) {
                    // 更新下载进度
                    ((ApkListAdapter3) adapter).updateDownloadProgress((String) params[0],//
                            (Long) params[1], (Long) params[2], (String) params[3]);

                    // A full redraw happens only when the two long values match, for example 5000
                    // and 5000.
                    if (((Long) params[1]).longValue() == ((Long) params[2]).longValue()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (type == 1141) {
                List<Essential> absList = ((Collation) params[0]).essential;
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // The list is detached before the header is added, so the header is in place when
                // the essentials adapter attaches; the header count check stops it being added
                // twice.
                listView.setAdapter(null);

                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(noResultHeaderView);
                }

                // The result adapter is left untouched, so the next search reattaches it in
                // setFragmentName.
                essentialAdapter = new ApkListAdapter2(getActivity(), inflater, absList, listView);
                listView.setAdapter(essentialAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE : {
                // 滑到底部加载数据
                if (adapter != null && lastVisibleItem == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (loadedCount == adapter.getCount()) {
                        return;
                    }
                    loadedCount = adapter.getCount();
                    if (hasMore) {
                        footerView.setVisibility(View.VISIBLE);
                        // 加载数据
                        Map<String, String> params = new HashMap<String, String>();
                        getArguments();
                        params.put("title", this.searchTitle);
                        // The next page starts after the rows already held: after a first page of
                        // 23, start is 23.
                        params.put("start", Integer.toString(apkList.size()));
                        params.put("limit", Integer.toString(pageSize));

                        NetworkRequester.request(123, "http://api.appstore.example/api.php?ver=2.0&op=23", params, false);
                    }
                }
            }
            default :
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with rows 15 to 23 visible: 15 + 9 - 1 = 23.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onEventRegister() {
        if (!EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().register(this);
        }
    }

    @Override
    public void onEventUnregister() {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public String getFragmentTag() {
        return keyword;
    }

    @Override
    public void setFragmentTag(String tag) {
        this.keyword = tag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onEventUnregister();
        // With the adapter gone, the next 123 reply builds a fresh one.
        adapter = null;
    }

}
