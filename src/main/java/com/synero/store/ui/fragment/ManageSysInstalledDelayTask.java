/*
 * Second step of the uninstall chain. After its one-second delay it calls
 * PackageUtils.uninstallSilently with the app's package name and location. It then schedules
 * ManageSysInstalledFinishTask one more second later.
 */
package com.synero.store.ui.fragment;

import android.os.Handler;

import com.synero.store.model.AppInfo;
import com.synero.store.util.PackageUtils;

class ManageSysInstalledDelayTask implements Runnable {
    final ManageSysInstalledClickListener parent;
    private final AppInfo appInfo;

    ManageSysInstalledDelayTask(ManageSysInstalledClickListener parent, AppInfo appInfo) {
        this.parent = parent;
        this.appInfo = appInfo;
    }

    public void run() {
        PackageUtils.uninstallSilently(this.parent.fragment.getActivity(), this.appInfo.packageName, this.appInfo.location);
        new Handler().postDelayed(new ManageSysInstalledFinishTask(this), 1000);
    }
}
