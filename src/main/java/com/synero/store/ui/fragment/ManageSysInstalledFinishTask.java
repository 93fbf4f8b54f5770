/*
 * Last step of the uninstall chain. It reloads the system-app list from
 * PackageUtils.getSystemApps() and points both the fragment and its adapter at that list. It then
 * redraws and closes the progress dialog if it is still showing.
 */
package com.synero.store.ui.fragment;

import com.synero.store.util.PackageUtils;

class ManageSysInstalledFinishTask implements Runnable {
    final ManageSysInstalledDelayTask parent;

    ManageSysInstalledFinishTask(ManageSysInstalledDelayTask parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.fragment.appList = PackageUtils.getSystemApps();
        parent.parent.fragment.adapter.apps = parent.parent.fragment.appList;
        parent.parent.fragment.adapter.notifyDataSetChanged();
        // The null and isShowing checks let this step run even when the dialog was never made or
        // is already closed.
        if (parent.parent.fragment.progressDialog != null && parent.parent.fragment.progressDialog.isShowing()) {
            parent.parent.fragment.progressDialog.dismiss();
        }
    }
}
