/*
 * Reads every stored AppInfo row, copies only its package name and version code into a PackageMsg,
 * and posts the finished list once.
 */
package com.synero.store.util;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.AppInfo;
import com.synero.store.model.PackageMsg;
import com.umeng.fb.example.proguard.AppInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Background job that turns the list from AppInfoStore.getInstance().findAll() into package name and version pairs. It posts
 * them as event 19.
 */
class PackageScanTask implements Runnable {
	final PackageBroadcastRecerver receiver;

	PackageScanTask(PackageBroadcastRecerver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try {
			List<AppInfo> appInfos = AppInfoStore.getInstance().findAll();
			ArrayList<PackageMsg> packageMsgs = new ArrayList<PackageMsg>();
			for (AppInfo appInfo : appInfos) {
				PackageMsg packageMsg = new PackageMsg();
				packageMsg.packageName = appInfo.packageName;
				packageMsg.versionCode = appInfo.versionCode;
				packageMsgs.add(packageMsg);
			}
			// The list travels as the only element of the event's argument array; on any exception
			// nothing is posted.
			EventBus.getInstance().post(19, new Object[] { packageMsgs });
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
