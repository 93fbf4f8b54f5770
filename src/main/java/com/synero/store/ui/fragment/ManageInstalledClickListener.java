/*
 * Uninstall button for an installed-app row. A click logs the package name, hands it to
 * PackageUtils.uninstallByIntent with the fragment's activity, then redraws the adapter.
 */
package com.synero.store.ui.fragment;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.model.AppInfo;
import com.synero.store.util.PackageUtils;

class ManageInstalledClickListener implements OnClickListener {
    final ManageInstalledFragment.InstalledAppAdapter adapter;
    private final AppInfo appInfo;

    ManageInstalledClickListener(ManageInstalledFragment.InstalledAppAdapter installedAppAdapter, AppInfo appInfo) {
        this.adapter = installedAppAdapter;
        this.appInfo = appInfo;
    }

    public void onClick(View v) {
        Log.e("信息", "" + this.appInfo.packageName);
        // The adapter's fragment must be attached, because getActivity() returns null otherwise.
        PackageUtils.uninstallByIntent(this.adapter.fragment.getActivity(), this.appInfo.packageName);
        this.adapter.notifyDataSetChanged();
    }
}
