/*
 * Confirm handler for the mobile-data warning dialog: it starts the apk's download, then closes
 * the dialog.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

import com.synero.store.model.Apk;

class DownloadConfirmListener implements android.view.View.OnClickListener {
	
	private final Apk apk;
	private final Dialog dialog;
	
	DownloadConfirmListener(Apk apk, Dialog dialog) {
		super();
		this.apk = apk;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The download is handed to the registry before the dialog is cancelled, so closing the
		// dialog never stops it.
		ApkTaskRegistry.startDownload(apk);
		dialog.cancel();
	}
}
