/*
 * Dismisses the dialog it was built with when the bound view is clicked.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener {

	private final Dialog dialog;
	
	DialogCancelListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
