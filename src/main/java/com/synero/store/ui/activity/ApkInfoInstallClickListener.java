/*
 * Confirm handler for a delete dialog: it removes the activity's apk from the task registry,
 * passing whether the dialog's checkbox is ticked, then closes the dialog.
 */
package com.synero.store.ui.activity;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.umeng.fb.example.proguard.FileDeleteDialogView;
import com.umeng.fb.example.proguard.ApkTaskRegistry;

class ApkInfoInstallClickListener implements View.OnClickListener {

    final ApkInfoActivity activity;
   
    private final FileDeleteDialogView data;
    private final Dialog dialog;
    
    ApkInfoInstallClickListener(final ApkInfoActivity activity,final FileDeleteDialogView data,final Dialog dialog) {
      this.activity = activity;
    
      this.data = data;
      this.dialog = dialog;
    }
    

	public void onClick(View v) {
		ApkTaskRegistry.removeDownload(activity.apk,
				data.isCheckBoxChecked());
		// The progress views are refreshed 500 ms later on this thread's looper, which for a click
		// is the UI thread, after the removal call has returned.
		new Handler().postDelayed(new ApkInfoDelayedRunnable(ApkInfoInstallClickListener.this), 500);
		dialog.cancel();
	}

}
