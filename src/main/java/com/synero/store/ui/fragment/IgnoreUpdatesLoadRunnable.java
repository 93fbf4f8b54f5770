/*
 * Ends loading on the ignored-updates screen. It builds a new ApkExpandableAdapter over the
 * fragment's apps, stores it in the static IgnoreUpdatesFragment.adapter that the expand listener
 * reads, binds it, and shows the no-updates notice.
 */
package com.synero.store.ui.fragment;

import android.view.View;

import com.umeng.fb.example.proguard.ApkExpandableAdapter;

class IgnoreUpdatesLoadRunnable implements Runnable {
    final IgnoreUpdatesFragment fragment;

    IgnoreUpdatesLoadRunnable(IgnoreUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // While loadingView is null nothing happens, and no adapter is created.
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);

            //初始化适配器
            IgnoreUpdatesFragment.adapter = new ApkExpandableAdapter(fragment.getActivity(), fragment.inflater, fragment.apps, fragment.expandableListView);
            fragment.expandableListView.setAdapter(IgnoreUpdatesFragment.adapter);
            //显示暂无忽略更新的提示
            fragment.noUpdatesView.setVisibility(View.VISIBLE);
            // The notice text is set on connectMethodText each time this runs.
            fragment.connectMethodText.setText("没有已忽略更新的应用");
        }
    }
}
