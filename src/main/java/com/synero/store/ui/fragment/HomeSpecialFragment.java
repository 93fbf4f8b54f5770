/*
 * Shows a paged list of specials together with apps from the first special. refresh() requests the
 * first page (tag 109) while no adapter exists, and the first 109 response then requests that
 * special's apps (tag 122). The adapter is built from the specials plus at most four of those apps
 * by whichever of the two responses can complete it. Later 109 pages, requested after scrolling to
 * the bottom, are appended. listView and adapter are static, so all instances share them, and
 * onDestroy clears them.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synero.store.R;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.SpecialListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题界面
 */
public class HomeSpecialFragment extends BaseFragment implements AbsListView.OnScrollListener, Refreshable {

    private View rootView;
    private View loadingView;// 加载界面
    /**
     * Static, so every instance of this fragment shares it, and it points to the list from the
     * most recent onCreateView.
     */
    private static ListView listView;
    private LayoutInflater inflater;
    private final static String SPECIAL_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=9";
    private final static String APK_BATCH_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=22";
    private boolean hasMore = true;
    /**
     * Page length; a page shorter than this removes the loading footer and stops paging.
     */
    private int pageSize = 19;
    private View footLoadingView, footEmptyView;
    private int lastVisibleItem;// 最后可视项的
    /**
     * Adapter count at the last page request. It serves as the next start offset and blocks a
     * repeat request at the same count.
     */
    private int lastLoadedCount;

    private static SpecialListAdapter adapter;
    /**
     * Overwritten by each 109 response, so after paging it holds only the latest page.
     */
    List<Special> specials = new ArrayList<Special>();
    View noNetworkView;

    private List<Apk> apps = new ArrayList<Apk>();;// 首个专题中的apk组

    /**
     * 专题控件初始化布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view,
                container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        loadingView = rootView.findViewById(R.id.loading);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView
                .getLayoutParams();
        lp.setMargins(0, 0, 0, 30);
        loadingView.setLayoutParams(lp);
        noNetworkView = rootView
                .findViewById(R.id.layout_no_network_list_view);
        footLoadingView = inflater.inflate(R.layout.footview_buju, null);
        footEmptyView = inflater.inflate(R.layout.footview_empty, null);
        listView.addFooterView(footLoadingView);
        listView.addFooterView(footEmptyView);
        listView.setOnScrollListener(this);
        loadingView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动的时候
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 是当屏幕停止滚动时!
                // Example: with the adapter at 19 rows and the last data row visible, 19 is stored
                // and a page with start=19 and limit=19 is requested; another idle at 19 rows
                // requests nothing.
                if (adapter != null && lastVisibleItem == adapter.getCount()
                        && scrollState == SCROLL_STATE_IDLE
                        && lastLoadedCount != adapter.getCount()) {
                    lastLoadedCount = adapter.getCount();
                    // 加载更多
                    if (hasMore) {
                        footLoadingView.setVisibility(View.VISIBLE);
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        parameters.put("start", Integer.toString(lastLoadedCount));
                        parameters.put("limit", Integer.toString(pageSize));
                        NetworkRequester.request(
                                109,
                                SPECIAL_LIST_API, parameters, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 除去两个脚部视图
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
    }

    public void onDestroy() {
        super.onDestroy();
        specials = null;
        adapter = null;
        listView = null;
    }

    @Override
    public void refresh() {
        // Requests only while no adapter exists and the page is visible. The loading view is shown
        // and the no-network view hidden before the request.
        if (adapter == null && visibleToUser) {
            loadingView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("start", "0");
            parameters.put("limit", Integer.toString(pageSize));
            NetworkRequester.request(109,
                    SPECIAL_LIST_API, parameters, true);
        }
    }

    /**
     * UI事件
     */
    @Override
    public void onEventMainThread(int event, Object... argument) {
        try {
            switch (event) {
                case 122:// 专题apk列表，推荐专题APK列表
                    // 此处只显示四个app
                    if (apps.size() == 0) {
                        apps = ((Collation) argument[0]).apklist;
                        if (apps != null && specials.size() > 0 && apps.size() > 0) {
                            adapter = new SpecialListAdapter(inflater, specials,
                                    apps.subList(0, Math.min(4, apps.size())));
                            listView.setAdapter(adapter);
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 109:// 普通专题列表

                    specials = ((Collation) argument[0]).special;
                    // A true second argument replaces the adapter's specials through
                    // refreshSpecials instead of appending.
                    if (argument.length >= 2 && (Boolean) argument[1]) {
                        adapter.refreshSpecials(specials);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (specials != null && specials.size() > 0) {
                            // An existing adapter with the loading view hidden means the list is
                            // already on screen, so this response is a next page and is appended.
                            if (adapter != null && loadingView.getVisibility() != View.VISIBLE) {
                                footLoadingView.setVisibility(View.GONE);
                                if (adapter != null) {
                                    adapter.appendSpecials(specials);
                                    adapter.notifyDataSetChanged();
                                }
                                if(specials.size() < pageSize){
                                    listView.removeFooterView(footLoadingView);
                                    hasMore = false;
                                }
                            } else {
                                // First page: the first special's sid is sent as pid to fetch up
                                // to 250 of its apps as event 122. If apps are already held, the
                                // adapter is built right away; otherwise the 122 response builds
                                // it.
                                HashMap<String, String> parameters = new HashMap<String, String>();
                                parameters.put("pid", specials.get(0).sid);
                                parameters.put("start", "0");
                                parameters.put("limit", "250");
                                NetworkRequester
                                        .request(122,
                                                APK_BATCH_LIST_API, parameters, true);
                                if (apps.size() > 0) {
                                    adapter = new SpecialListAdapter(inflater,
                                            specials, apps.subList(0, Math.min(4, apps.size())));
                                    listView.setAdapter(adapter);
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                case 0:
                    // 错误消息统一处理
                    if (argument.length > 0) {
                        Integer tag = (Integer) argument[0];
                        // When the first page request fails before any adapter exists,
                        // HomeSpecialShowRunnable is posted to run 200 ms later, and
                        // HomeSpecialWifiSettingsListener is attached to the bt_wlan_settion
                        // button.
                        if (tag == 109
                                && adapter == null) {
                            new Handler().postDelayed(new HomeSpecialShowRunnable(this), 200);
                            rootView.findViewById(R.id.bt_wlan_settion)
                                    .setOnClickListener(new HomeSpecialWifiSettingsListener(this));
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
