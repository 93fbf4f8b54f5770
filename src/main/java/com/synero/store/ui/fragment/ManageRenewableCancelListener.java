/*
 * Cancel button for a dialog in the renewable-apps screen. A click only cancels the dialog given
 * to the constructor and leaves every apk untouched.
 */
package com.synero.store.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ManageRenewableCancelListener implements OnClickListener {
    final ManageRenewableFragment fragment;
    private final Dialog dialog;

    ManageRenewableCancelListener(ManageRenewableFragment manageRenewableFragment, Dialog dialog) {
        this.fragment = manageRenewableFragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
