/*
 * Row click handler in the system-apps list. It passes its AppInfo to the fragment's
 * confirmUninstall, reaching the fragment through the adapter that built this listener.
 */
package com.synero.store.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.model.AppInfo;

class ManageSysInstalledItemClickListener implements OnClickListener {
    final ManageSysInstalledFragment.AppInfoAdapter adapter;
    private final AppInfo appInfo;

    ManageSysInstalledItemClickListener(ManageSysInstalledFragment.AppInfoAdapter appInfoAdapter, AppInfo appInfo) {
        this.adapter = appInfoAdapter;
        this.appInfo = appInfo;
    }

    public void onClick(View v) {
        this.adapter.fragment.confirmUninstall(this.appInfo);
    }
}
