package com.synero.store.ui.fragment;

import com.umeng.fb.example.proguard.nc;

class ManageRenewableUpdateTask implements Runnable {
    final ManageRenewableFragment fragment;

    ManageRenewableUpdateTask(ManageRenewableFragment manageRenewableFragment) {
        this.fragment = manageRenewableFragment;
    }

    public void run() {
        // Skipped when loadingView is null. Otherwise it hides loading and empty views (8 is
        // GONE), rebuilds the static adapter over apkList, and shows content (0 is VISIBLE).
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(8);
            this.fragment.emptyView.setVisibility(8);
            ManageRenewableFragment.adapter = new nc(this.fragment.getActivity(), this.fragment.headerView, this.fragment.apkList, this.fragment.expandableList);
            ManageRenewableFragment.adapter.notifyDataSetChanged();
            this.fragment.contentView.setVisibility(0);
        }
    }
}
