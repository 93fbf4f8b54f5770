/*
 * Shows a paged message list backed by messages and a HomeMsgAdapter. refresh() requests the first
 * page under code 132 while no adapter exists, and the reply builds the adapter. After that, each
 * stop at the bottom of the list requests the next page with the same code, and
 * onEventMainThread() appends it. A page shorter than pageSize removes the loading footer and
 * stops paging.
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
import com.synero.store.json.model.Collation;
import com.synero.store.model.HomeMsg;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.HomeMsgAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMsgFragment extends BaseFragment implements OnScrollListener, Refreshable {
    /**
     * Adapter count sent as start in the last page request. Set to -1 after a failed page so that
     * the next idle at the bottom differs from any real count and retries.
     */
    private int loadedCount;
    private int lastVisiblePosition;
    private View rootView;
    /**
     * adapter is static, so all instances share it. The latest adapter wins, and onDestroy of any
     * instance clears the adapter for all.
     */
    private ListView listView;
    private View footerLoadingView, footerEmptyView;
    private static HomeMsgAdapter adapter;
    private View loadingView;
    private LayoutInflater inflater;
    private boolean hasMore = true;
    /**
     * Page length for every request here, and the threshold below which a page counts as the last
     * one.
     */
    private int pageSize = 14;
    View noNetworkView;
    List<HomeMsg> messages = new ArrayList<HomeMsg>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        loadingView = rootView.findViewById(R.id.loading);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView
                .getLayoutParams();
        params.setMargins(0, 0, 0, 30);
        loadingView.setLayoutParams(params);
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        footerLoadingView = inflater.inflate(R.layout.footview_buju, null);
        footerEmptyView = inflater.inflate(R.layout.footview_empty, null);
        // The loading footer comes first and the empty footer second; the -2 in onScroll() depends
        // on these two footers.
        listView.addFooterView(footerLoadingView);
        listView.addFooterView(footerEmptyView);
        listView.setOnScrollListener(this);
        loadingView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // With 20 rows the footers are rows 20 and 21. A screen showing rows 14 to 21
                // gives 14 + 8 - 2 = 20, which equals the count, so the next page starts at 20.
                if (adapter != null && lastVisiblePosition == adapter.getCount()
                        && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && loadedCount != adapter.getCount()) {
                    loadedCount = adapter.getCount();
                    if (hasMore) {
                        footerLoadingView.setVisibility(View.VISIBLE);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("start", Integer.toString(loadedCount));
                        params.put("limit", Integer.toString(pageSize));
                        // Page requests pass false as the last argument, while the first-page
                        // request in refresh() passes true.
                        NetworkRequester.request(
                                132, "http://api.store.example/api.php?ver=2.0&op=32", params, false);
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
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messages = null;
        adapter = null;
    }

    @Override
    public void refresh() {
        // Because adapter is static, an adapter built by another instance also keeps this request
        // from being sent.
        if (adapter == null && visibleToUser) {
            loadingView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("start", "0");
            params.put("limit", Integer.toString(pageSize));
            NetworkRequester.request(132, "http://api.store.example/api.php?ver=2.0&op=32", params,
                    true);
        }
    }

    @Override
    public void onEventMainThread(int eventCode, Object... arg1) {
        try {
            switch (eventCode) {
                case 0:
                    // a request failed; arg1[0] is its request code
                    if (arg1.length > 0 && (Integer) arg1[0] == 132
                            && adapter == null) {
                        new Handler().postDelayed(new HomeMsgShowRunnable(this), 200);
                        rootView.findViewById(R.id.bt_wlan_settion).setOnClickListener(
                                new HomeMsgWifiSettingsListener(this));
                    } else if (arg1.length > 0 && (Integer) arg1[0] == 132) {
                        footerLoadingView.setVisibility(View.GONE);
                        loadedCount = -1;
                    }
                    break;
                case 132:
                    // A second argument of true replaces the whole list with the reply and redraws
                    // it.
                    if (arg1.length >= 2 && (Boolean) arg1[1]) {
                        messages.clear();
                        messages.addAll(((Collation) arg1[0]).msgList);
                        adapter.notifyDataSetChanged();
                    } else {
                        messages.addAll(((Collation) arg1[0]).msgList);
                        if (messages != null) {
                            // A visible loading view marks the first page, which builds the
                            // adapter and hides the loading view. Any other reply is treated as a
                            // further page.
                            if (adapter != null && loadingView.getVisibility() != View.VISIBLE) {
                                footerLoadingView.setVisibility(View.GONE);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // a page shorter than the page size ends paging
                                if (((Collation) arg1[0]).msgList.size() < pageSize) {
                                    listView.removeFooterView(footerLoadingView);
                                    hasMore = false;
                                }
                            } else {
                                // The first page skips the short-page check, so hasMore stays true
                                // after it even when that page is short.
                                adapter = new HomeMsgAdapter(inflater, messages);
                                listView.setAdapter(adapter);
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions from casting arg1 entries, or from messages after onDestroy() has cleared
            // it, are printed and the event is dropped.
            e.printStackTrace();
        }
    }
}
