/*
 * On click, marks one app as no longer ignored in RenewableApkStore, then posts event 18 on
 * EventBus with no arguments.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;

class IgnoreCancelDownloadListener implements View.OnClickListener {
	final ApkExpandableAdapter owner;
	private final Apk apk;

	IgnoreCancelDownloadListener(ApkExpandableAdapter owner, Apk apk) {
		this.owner = owner;
		this.apk = apk;
	}

	@Override
	public void onClick(View v) {
		// The store is updated only for a non-null app and pid, but the event is always posted.
		if (apk != null && apk.pid != null) {
			RenewableApkStore.getInstance().setIgnored(apk.pid, false);
		}
		EventBus.getInstance().post(18, new Object[0]);
	}
}
