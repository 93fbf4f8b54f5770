package com.synero.store.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ManageRenewableClickListener implements OnClickListener {
    final ManageRenewableFragment fragment;

    ManageRenewableClickListener(ManageRenewableFragment manageRenewableFragment) {
        this.fragment = manageRenewableFragment;
    }

    /**
     * Opens the action dialog for the fragment's whole apkList.
     */
    public void onClick(View v) {
        ManageRenewableFragment.showActionDialog(this.fragment, this.fragment.apkList);
    }
}
