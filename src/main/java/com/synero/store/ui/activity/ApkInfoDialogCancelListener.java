/*
 * Click handler that cancels the dialog it was given, so a cancel button closes that dialog with
 * no other action.
 */
package com.synero.store.ui.activity;

import android.app.Dialog;
import android.view.View;

class ApkInfoDialogCancelListener implements View.OnClickListener {

    final ApkInfoActivity activity;
    
    
    private final Dialog dialog;
    
    ApkInfoDialogCancelListener(final ApkInfoActivity activity,final Dialog dialog) {
      this.activity = activity;
      
      this.dialog = dialog;
    }
    

	public void onClick(View v) {
		dialog.cancel();
	}

}
