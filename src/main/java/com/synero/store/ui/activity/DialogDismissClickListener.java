/*
 * Click handler that dismisses the AlertDialog passed at construction; the StartupActivity
 * reference is kept, but the click only touches the dialog.
 */
package com.synero.store.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final StartupActivity activity;
    
    private final AlertDialog alertDialog;
    
    DialogDismissClickListener(final StartupActivity activity,final AlertDialog alertDialog) {
      this.activity = activity;
      this.alertDialog = alertDialog;
    }
    

	public void onClick(View v) {
		alertDialog.dismiss();
	}

}
