/*
 * Click listener for one installed-app row. A tap asks PackageUtils to uninstall the bound app's
 * package by intent, using the activity of the adapter's fragment as the context.
 */
package com.synero.store.ui.fragment;

import android.view.View;

import com.synero.store.model.AppInfo;
import com.synero.store.util.PackageUtils;

class InstalledAppClickListener implements View.OnClickListener {

    final ManageInstalledFragment.InstalledAppAdapter adapter;
    private final AppInfo appInfo;

    InstalledAppClickListener(final ManageInstalledFragment.InstalledAppAdapter adapter, final AppInfo appInfo){
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        PackageUtils.uninstallByIntent(adapter.fragment.getActivity(), appInfo.packageName);
    }
}
