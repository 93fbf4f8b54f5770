/*
 * Lists the apps whose updates the user has ignored, in an expandable list. The list comes from
 * RenewableApkStore.findIgnored() on event 18, which onResume triggers directly when no adapter
 * exists. Event 19 sends a package list through NetworkRequester.checkUpdates tagged 18. When no
 * ignored apps are found, IgnoreUpdatesLoadRunnable is posted to run 200 ms later. The adapter is
 * a public static field shared by all instances and cleared in onDestroy.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.model.PackageMsg;
import com.synero.store.ui.BaseFragment;
import com.umeng.fb.example.proguard.RenewableApkStore;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkExpandableAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IgnoreUpdatesFragment extends BaseFragment {

    private final static String CLOUD_UPDATES_API = "http://api.appstore.example/api.php?ver=2.0&op=20";

    ExpandableListView expandableListView;
    List<Apk> apps;// app列表
    /**
     * Public and static, so code outside this class can reach the current adapter; onDestroy sets
     * it to null.
     */
    public static ApkExpandableAdapter adapter;
    private View rootView;
    TextView connectMethodText;
    DecimalFormat sizeFormat = new DecimalFormat("0.0");
    private View footEmptyView;
    View loadingView, noUpdatesView;
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.expandlistview, container,
                false);
        footEmptyView = inflater.inflate(R.layout.footview_empty, null);
        noUpdatesView = rootView.findViewById(R.id.layout_no_update_app);
        expandableListView = (ExpandableListView) rootView
                .findViewById(R.id.lv_comment_expandlist_view);
        connectMethodText = (TextView) rootView
                .findViewById(R.id.tv_connect_method);
        // Passing null removes the default group expand indicator.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupExpandListener(new IgnoreUpdatesGroupExpandListener(this));
        expandableListView.addFooterView(footEmptyView);
        loadingView = rootView
                .findViewById(R.id.loading);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null && visibleToUser) {
            // Called directly with no arguments, which event 18 never reads.
            onEventMainThread(18);
        } else {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onEventMainThread(int event, Object... argument) {
        try {
            switch (event) {
            case 19:// 忽略操作
                NetworkRequester.checkUpdates(
                        18,CLOUD_UPDATES_API,
                        (ArrayList<PackageMsg>) argument[0]);
                break;
            case 18:// 更新列表响应
                noUpdatesView.setVisibility(View.GONE);
                apps = RenewableApkStore.getInstance().findIgnored();

                float mSize = 0;
                for (Apk apk : apps) {
                    if (apk.appSize.contains("M")) {
                        // The character just before "M" is dropped as well, so "12.5 MB" is parsed
                        // from "12.5". A value that fails to parse throws NumberFormatException,
                        // which the catch at the end takes, so no adapter is built on that call.
                        int mPos = apk.appSize.lastIndexOf("M") - 1;
                        mSize += Float.parseFloat(apk.appSize.substring(0, mPos)
                                .trim());
                    }
                }
                // A non-empty result builds a new adapter on every event 18.
                if (apps != null && apps.size() > 0) {
                    if(apps.size() > 0){
                        loadingView.setVisibility(View.GONE);
                        adapter = new ApkExpandableAdapter(getActivity(), inflater, apps,
                                expandableListView);
                        expandableListView.setAdapter(adapter);
                    }
                    return;
                }
                // 加载不了重试
                if (adapter != null && apps.size() != 0) {
                    return;
                }
                // With no ignored apps, IgnoreUpdatesLoadRunnable is posted on a new Handler to
                // run 200 ms later.
                new Handler().postDelayed(new IgnoreUpdatesLoadRunnable(this), 200);
                break;
            case 28:// 只更新
                if (adapter != null) {
                    adapter.refresh();
                }
                break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
