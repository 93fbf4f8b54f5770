package com.synero.store.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ManageRenewableClickListener implements OnClickListener {
    final ManageRenewableFragment fragment;

    ManageRenewableClickListener(ManageRenewableFragment manageRenewableFragment) {
        this.fragment = manageRenewableFragment;
    }

    /**
     * Opens the update-all dialog for the fragment's whole app list.
     */
    public void onClick(View v) {
        this.fragment.showUpdateAllDialog(this.fragment.apps);
    }
}
