/*
 * Reads every stored AppInfo from AppInfoStore and copies each package name and version code into
 * a new PackageMsg. It then posts the list on the event bus under event code 19.
 */
package com.synero.store.ui.fragment;

import com.synero.store.model.AppInfo;
import com.synero.store.model.PackageMsg;
import com.synero.store.eventbus.EventBus;
import com.umeng.fb.example.proguard.AppInfoStore;

import java.util.ArrayList;
import java.util.List;

class ManageRenewableLoadTask implements Runnable {
    final ManageRenewableFragment fragment;

    ManageRenewableLoadTask(ManageRenewableFragment manageRenewableFragment) {
        this.fragment = manageRenewableFragment;
    }

    public void run() {
        try {
            List<AppInfo> appInfoList = AppInfoStore.getInstance().findAll();
            List<PackageMsg> packageMsgList = new ArrayList<>();
            for (AppInfo appInfo : appInfoList) {
                PackageMsg packageMsg = new PackageMsg();
                packageMsg.packageName = appInfo.packageName;
                packageMsg.versionCode = appInfo.versionCode;
                packageMsgList.add(packageMsg);
            }
            // The list is wrapped in an Object array so it arrives as args[0]. An empty store
            // still posts an empty list.
            EventBus.getInstance().post(19, new Object[]{packageMsgList});
        } catch (Exception e) {
            // A failure before the post, such as a null result from findAll, is printed and
            // nothing is posted.
            e.printStackTrace();
        }
    }
}
