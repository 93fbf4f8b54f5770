/*
 * Builds the home recommendation list from five server lists: paged apps, categories, ordinary
 * specials, recommended specials and updated apps. refresh() requests only the lists that are
 * still empty, and each response comes back to onEventMainThread under the same number that tagged
 * its request (101 to 105). Every first-load branch checks that all five lists are non-empty
 * before building the RecommendListAdapter, so whichever response completes the set creates it.
 * After that, scrolling to the bottom appends app pages, pull-to-refresh results arrive as event
 * 1011 and are prepended, and download events redraw rows.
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
import com.umeng.fb.example.proguard.RecommendListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 推荐显示页
 */
public class HomeRecommendFragment extends BaseFragment implements
        AbsListView.OnScrollListener, EventListener, Refreshable {

    private final static String APK_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=1";
    private final static String CATEGORY_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=2";
    private final static String SPECIAL_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=3";
    private final static String UPDATE_APK_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=4";
    private final static String RECOMMEND_SPECIAL_LIST_API = "http://api.appstore.example/api.php?ver=2.0&op=5";

    private ListView listView;// 主要页面
    private View loadingView, noNetworkView;
    private RecommendListAdapter adapter;// 适配器
    private LayoutInflater inflater;// layout加载器
    private View rootView;// 根视图
    private View footLoadingView, footEmptyView;// 脚部视图
    /**
     * Keeps the same page from being requested twice: a new page is asked for only when the
     * adapter's count differs from the value stored here at the previous request.
     */
    private int lastRequestedCount;// 上次请求下一页时的列表长度
    /**
     * Written by onScroll as the position just past the last data row, footers excluded, and
     * compared with the adapter's count in onScrollStateChanged.
     */
    private int lastVisibleItem;// 最后可视项的
    private List<Special> specials = new ArrayList<Special>();// 专题列表
    private List<Special> specialsRecommend = new ArrayList<Special>();// 专题列表
    private List<Category> categories = new ArrayList<Category>();// 分类列表
    List<Apk> apps = new ArrayList<Apk>();// app列表
    private List<Apk> updatedApps = new ArrayList<Apk>();// 更新过的列表
    PtrClassicFrameLayout pullToRefreshLayout;
    /**
     * Cleared once a page returns fewer than pageSize apps; after that no further page is
     * requested.
     */
    private boolean hasMore = true;
    /**
     * Page length for paging requests; the first app request in refresh asks for 20 instead.
     */
    private int pageSize = 23;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container,
                false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        pullToRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_list_view_frame);

        loadingView = rootView.findViewById(R.id.loading);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView
                .getLayoutParams();
        // Margins are in pixels, so this leaves 30 px below the loading indicator.
        lp.setMargins(0, 0, 0, 30);
        loadingView.setLayoutParams(lp);
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);

        footLoadingView = inflater.inflate(R.layout.footview_buju, null);
        footEmptyView = inflater.inflate(R.layout.footview_empty, null);
        // Both footers are added before any adapter is set, because older ListView versions throw
        // if addFooterView follows setAdapter. The loading footer is removed when paging ends; the
        // empty footer stays.
        listView.addFooterView(footLoadingView);
        listView.addFooterView(footEmptyView);
        listView.setOnScrollListener(this);

        initPullToRefresh();
        return rootView;
    }

    private void initPullToRefresh() {
        pullToRefreshLayout.a();

        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
        // Results of a pull refresh are handled as event 1011 in onEventMainThread, and an error
        // tagged 1011 closes the header.
        pullToRefreshLayout.setPtrHandler(new HomeRecommendRefreshHandler(this));

        // Resistance 1.7 makes the header move slower than the finger, and the refresh point is
        // 1.2 times the header height; the two close durations below are in milliseconds.
        pullToRefreshLayout.setResistance(1.7f);
        pullToRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullToRefreshLayout.setDurationToClose(200);
        pullToRefreshLayout.setDurationToCloseHeader(1000);
        // With this off, the refresh starts when the user releases past the refresh point rather
        // than as soon as it is reached, and the header stays open until refreshComplete is
        // called.
        pullToRefreshLayout.setPullToRefresh(false);
        pullToRefreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动的时候
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                try {
                    // Asks for the next page only when the list has settled with the last data row
                    // in view and the count has changed since the last request. Example: with the
                    // adapter at 43 rows, the first idle at the bottom stores 43 and requests the
                    // page starting at apps.size(); later idles at 43 rows send nothing until the
                    // count changes.
                    if (lastVisibleItem == adapter.getCount()
                            && scrollState == SCROLL_STATE_IDLE
                            && lastRequestedCount != adapter.getCount()) {
                        lastRequestedCount = adapter.getCount();
                        // 加载更多
                        if (hasMore) {
                            footLoadingView.setVisibility(View.VISIBLE);
                            HashMap<String, String> parameters = new HashMap<String, String>();
                            parameters.put("start", Integer.toString(apps.size()));
                            parameters.put("limit", Integer.toString(pageSize));
                            NetworkRequester.request(101, APK_LIST_API, parameters, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        // Drops the list references when the fragment is destroyed.
        specials = null;
        apps = null;
        specialsRecommend = null;
        categories = null;
        updatedApps = null;
    }

    @Override
    public void refresh() {

        try {
            // visibleToUser is inherited. While the page is hidden, no request is made and
            // HomeRecommendLoadRunnable is posted on a new Handler to run 3000 ms later.
            if (!visibleToUser) {
                // 处理不可见情况
                new Handler().postDelayed(new HomeRecommendLoadRunnable(this), 3000);
            } else {
                // Each list is fetched only while it is empty, so a later call re-requests just
                // the missing lists. The tags 103, 101, 102, 104 and 105 reappear as the event
                // numbers handled in onEventMainThread.
                if (specials.size() == 0 && visibleToUser) {
                    NetworkRequester.request(103, SPECIAL_LIST_API, null, true);
                }
                if (apps.size() == 0 && visibleToUser) {
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("start", 0 + "");
                    // The first app page holds 20 items, so the next paging request starts at 20,
                    // because its start is apps.size().
                    parameters.put("limit", 20 + "");
                    NetworkRequester.request(101, APK_LIST_API, parameters, true);
                }
                if (categories.size() == 0 && visibleToUser) {
                    NetworkRequester.request(102, CATEGORY_LIST_API, null, true);
                }
                if (updatedApps.size() == 0 && visibleToUser) {
                    NetworkRequester.request(104, UPDATE_APK_LIST_API, null, true);
                }
                if (specialsRecommend != null && specialsRecommend.size() == 0
                        && visibleToUser) {
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("start", 0 + "");
                    parameters.put("limit", 39 + "");
                    // 推荐数据
                    NetworkRequester.request(105, RECOMMEND_SPECIAL_LIST_API, parameters, true);
                } else {
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI事件
     */
    @Override
    public void onEventMainThread(int event, Object... argument) {
        try {
            switch (event) {
                // Event 0 carries the failing request's tag. For tag 1011, the pull-to-refresh
                // header is closed so it does not stay open.
                case 0:
                    // 错误消息统一处理
                    if (argument.length > 0) {
                        Integer tag = (Integer) argument[0];
                        if (tag == 1011) {
                            pullToRefreshLayout.refreshComplete();
                        }
                    }

                    break;
                case 28:// 下载进度
                    if (adapter != null) {
                        // Arguments are a String, two Long values and a String.
                        // notifyDataSetChanged runs only when the two Long values are equal; the
                        // updates in between rely on updateDownloadProgress alone.
                        adapter.updateDownloadProgress(
                                (String) argument[0],
                                (Long) argument[1],
                                (Long) argument[2],
                                (String)argument[3]);
                        if (((Long) argument[1]).longValue() == ((Long) argument[2]).longValue()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 29:// 只更新
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 102:// 分类列表响应
                    // A single argument marks a first load. Categories are taken only if none are
                    // held yet, and the adapter is built only if this was the last of the five
                    // lists to arrive. Events 104, 103, 105 and 101 repeat this pattern.
                    if (argument.length < 2 && this.categories.size() == 0) {
                        this.categories = ((Collation) argument[0]).category;
                        if (this.categories.size() > 0 && specials.size() > 0
                                && specialsRecommend.size() > 0
                                && apps.size() > 0 && updatedApps.size() > 0) {
                            adapter = new RecommendListAdapter(getActivity(),
                                    inflater, apps, specials,
                                    specialsRecommend, this.categories,
                                    updatedApps, listView);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 104:// 更新列表响应
                    if (argument.length < 2 && updatedApps.size() == 0) {
                        updatedApps = ((Collation) argument[0]).apklist;
                        if (this.categories.size() > 0 && specials.size() > 0
                                && specialsRecommend.size() > 0
                                && apps.size() > 0 && updatedApps.size() > 0) {
                            adapter = new RecommendListAdapter(getActivity(),
                                    inflater, apps, specials,
                                    specialsRecommend, this.categories,
                                    updatedApps, listView);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 103:// 普通专题列表响应
                    // With a true second argument, only an existing adapter is updated, through
                    // updateBanners, and the specials field is left as it is. Otherwise the
                    // response is a first load, handled like the categories above.
                    if (argument.length >= 2 && (Boolean) argument[1]) {
                        if (adapter != null) {
                            adapter.updateBanners(((Collation) argument[0]).special);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (specials.size() == 0) {
                            specials = ((Collation) argument[0]).special;
                            if (this.categories.size() > 0
                                    && specials.size() > 0
                                    && specialsRecommend.size() > 0
                                    && apps.size() > 0 && updatedApps.size() > 0) {
                                adapter = new RecommendListAdapter(
                                        getActivity(), inflater, apps,
                                        specials, specialsRecommend,
                                        this.categories, updatedApps,
                                        listView);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 105:// 专题推荐列表响应
                    if (argument.length >= 2 && (Boolean) argument[1]) {
                        if (adapter != null) {
                            adapter.updateBanners(((Collation) argument[0]).special);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (specialsRecommend.size() == 0) {
                            specialsRecommend = ((Collation) argument[0]).special;
                            // This branch also requires listView, which stays null until
                            // onCreateView has run.
                            if (this.categories.size() > 0
                                    && specials.size() > 0
                                    && specialsRecommend.size() > 0
                                    && apps.size() > 0
                                    && updatedApps.size() > 0
                                    && listView != null) {
                                adapter = new RecommendListAdapter(
                                        getActivity(), inflater, apps,
                                        specials, specialsRecommend,
                                        this.categories, updatedApps,
                                        listView);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 1011:
                    // refresh 处理
                    List<Apk> newapps = ((Collation) argument[0]).apklist;
                    if (newapps != null && newapps.size() > 0) {
                        if (apps.size() > 0 && newapps.get(0).pid.equals(apps.get(0).pid)) {
                            // 取消刷新状态
                            pullToRefreshLayout.refreshComplete();
                            return;
                        }
                        // New apps go in front of the existing ones in both the fragment's list
                        // and the adapter. Then HomeRecommendRefreshRunnable is posted on the list
                        // to run 500 ms later.
                        apps.addAll(0, newapps);
                        if (adapter != null) {
                            adapter.insertApks(newapps);
                            adapter.notifyDataSetChanged();
                        }
                        // 滑动到头部
                        listView.postDelayed(new HomeRecommendRefreshRunnable(this), 500);
                    }else {
                        // 没有更多新数据
                        // 取消刷新状态
                        pullToRefreshLayout.refreshComplete();
                        CommonUtils.showShortToast(getActivity(),"没有新数据");
                    }
                    break;
                case 101:// app列表响应
                    final List<Apk> apklist = ((Collation) argument[0]).apklist;
                    // A true second argument hands the apps to updateApks on an existing adapter
                    // without changing the fragment's list.
                    if (argument.length >= 2 && (Boolean) argument[1]) {
                        if (adapter != null) {
                            adapter.updateApks(apklist);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // 判断数据，如果最后一次不同则加载，否则不处理
                        if(apklist != null && apklist.size() > 0 && apps.size() >0 && apklist.get(apklist.size() - 1).pid.equals(apps.get(apps.size() - 1).pid)){
                            footLoadingView.setVisibility(View.GONE);
                            return;
                        }
                        apps.addAll(apklist);
                        if (adapter != null) {
                            adapter.appendApks(apklist);
                            // A short page ends paging. With pageSize 23, a page of 15 removes the
                            // loading footer and clears hasMore, so onScrollStateChanged stops
                            // requesting.
                            if (apklist.size() < pageSize) {
                                listView.removeFooterView(footLoadingView);
                                hasMore = false;
                            }
                            adapter.notifyDataSetChanged();
                            footLoadingView.setVisibility(View.GONE);
                        } else {
                            // With no adapter yet, this is the initial app list, so it joins the
                            // same five-list check as the other first-load responses.
                            if (this.categories.size() > 0 && specials.size() > 0
                                    && specialsRecommend.size() > 0
                                    && apps.size() > 0 && updatedApps.size() > 0) {
                                adapter = new RecommendListAdapter(getActivity(),
                                        inflater, apps, specials,
                                        specialsRecommend, this.categories,
                                        updatedApps, listView);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                loadingView.setVisibility(View.GONE);
                            }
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
