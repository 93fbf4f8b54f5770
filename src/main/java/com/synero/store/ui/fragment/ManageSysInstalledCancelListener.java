/*
 * Cancel button for a dialog in the system-apps screen. A click only cancels the dialog given to
 * the constructor, and nothing is uninstalled.
 */
package com.synero.store.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ManageSysInstalledCancelListener implements OnClickListener {
    final ManageSysInstalledFragment fragment;
    private final Dialog dialog;

    ManageSysInstalledCancelListener(ManageSysInstalledFragment manageSysInstalledFragment, Dialog dialog) {
        this.fragment = manageSysInstalledFragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
