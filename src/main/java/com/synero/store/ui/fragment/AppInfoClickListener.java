package com.synero.store.ui.fragment;

import android.view.View;

import com.synero.store.model.AppInfo;

/**
 * Each instance captures one AppInfo, so a click passes that row's own item to confirmUninstall on
 * adapter.fragment.
 */
class AppInfoClickListener implements View.OnClickListener {
    final ManageSysInstalledFragment.AppInfoAdapter adapter;
    private final AppInfo appInfo;

    AppInfoClickListener(ManageSysInstalledFragment.AppInfoAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.confirmUninstall(appInfo);
    }
}
