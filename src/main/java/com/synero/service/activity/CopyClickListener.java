/*
 * Copies the received text to the clipboard when asked, confirms with a short toast and closes the
 * dialog.
 */
package com.synero.service.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.synero.store.util.CommonUtils;

class CopyClickListener implements View.OnClickListener {

	final ReceiverTxtActivity activity;
	
	CopyClickListener(ReceiverTxtActivity ca) {
		activity = ca;
	}
	
	@Override
	public void onClick(View view) {
		ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the activity's sharedText at click time. It is null if the launching intent had no
		// "txt" extra.
		cm.setText(activity.sharedText);
		CommonUtils.showShortToast(activity, "文字已复制到剪切板");
		activity.finish();
	}
	
}
