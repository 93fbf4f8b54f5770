/*
 * Negative-button handler of the clear-all dialog that only cancels the dialog, leaving the
 * adapter's rows and files untouched.
 */
package com.synero.store.cleaner.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class ClearAllCancelListener implements OnClickListener {
	final PackageFileAdapter adapter;
	private final Dialog dialog ;

	ClearAllCancelListener(PackageFileAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View clk) {
		this.dialog.cancel();
	}
}
