/*
 * Click handler that cancels the dialog it was built with; the stored activity reference is not
 * used by the click.
 */
package com.synero.store.cleaner.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class ApkDialogCancelListener implements OnClickListener {
	final CleanActivity activity;
	private final Dialog dialog ;

	ApkDialogCancelListener(CleanActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View clk) {
		this.dialog.cancel();
	}
}
