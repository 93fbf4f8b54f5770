/*
 * Shows the essential-apps list fetched with request 114. refresh sends the request while no
 * adapter exists and the fragment is visible; otherwise it only redraws the existing adapter. A
 * reply whose second param is true swaps new data into an existing adapter. Otherwise the first
 * non-empty reply builds the adapter, or, if the view does not exist yet, stays in essentials for
 * onCreateView to use. Event 0 for request 114 before any adapter exists shows the no-network
 * page, and event 28 passes download progress to the adapter.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synero.store.R;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Essential;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class SoftEssentialFragment extends BaseFragment implements EventListener, Refreshable {

    private View rootView;
    private ListView listView;
    private ApkListAdapter2 adapter;
    View loadingView;
    private LayoutInflater inflater;
    List<Essential> essentials = new ArrayList<Essential>();
    View noNetworkView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // 得到rootView Layout
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        // 加载loading 图标
        loadingView = rootView.findViewById(R.id.loading);
        // The loading view must sit in a RelativeLayout for this cast; its bottom margin becomes
        // 30 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 30);
        loadingView.setLayoutParams(layoutParams);
        // 没有网络
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        // A 114 reply that came before the list view existed was stored but not shown, so the
        // adapter is built here from it without a new request.
        if (adapter == null && essentials != null && essentials.size() > 0) {
            adapter = new ApkListAdapter2(getActivity(), inflater, essentials, listView);
            loadingView.setVisibility(View.GONE);
            listView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void refresh() {
        if (adapter == null && visibleToUser) {// 第一次加载，展示loading
            // refresh may run before onCreateView, so the views are touched only when present; the
            // request is still sent.
            if (loadingView != null && noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
            NetworkRequester.request(114, "http://api.appstore.example/api.php?ver=2.0&op=14", //
                    null, true);

        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(int type, Object... params) {
        try {
            if (type == 114) {
                // A flagged reply replaces essentials even when its list is empty or null. It
                // reaches the adapter only if it has items and an adapter exists, and it never
                // builds one.
                if (params.length >= 2 && (Boolean) params[1]) {
                    // 标识，数据清空过，重新刷新
                    essentials = ((Collation) params[0]).essential;
                    if (essentials != null && essentials.size() > 0 && adapter != null) {
                        adapter.setEssentials(essentials);
                    }
                    return;
                }
                // Only the first reply with data fills essentials; later unflagged replies are
                // ignored once it has items.
                if (essentials.size() == 0) {
                    // 获取到数据
                    essentials = ((Collation) params[0]).essential;
                    // listView is null before onCreateView; the data stays stored for it.
                    if (essentials != null && essentials.size() > 0 && listView != null) {
                        adapter = new ApkListAdapter2(getActivity(), inflater, essentials, listView);
                        loadingView.setVisibility(View.GONE);
                        listView.setAdapter(adapter);
                    }
                }

            } else if (type == 0) {
                // 加载失败
                if (adapter == null) {
                    if (params.length > 0 && (Integer) params[0] == 114) {
                        if (adapter == null) {
                            // After 200 ms the loading view gives way to the no-network page; the
                            // button's listener is set at once.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    noNetworkView.setVisibility(View.VISIBLE);
                                }
                            }, 200);

                            rootView.findViewById(R.id.bt_wlan_settion)//
                                    .setOnClickListener(new SoftEssentialWifiSettingsListener(this));
                        }
                    }
                }
            } else if (type == 28) {// 更新下载进度
                if (adapter != null) {
                    adapter.updateDownloadProgress((String) params[0], //
                            ((Long) params[1]).longValue(), ((Long) params[2]).longValue(), (String) params[3]);

                    // The whole list is redrawn only when the two long values are equal, for
                    // example 5000 and 5000.
                    if (((Long) params[1]).longValue() == ((Long) params[2]).longValue()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
