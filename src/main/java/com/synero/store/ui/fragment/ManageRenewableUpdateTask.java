package com.synero.store.ui.fragment;

import com.umeng.fb.example.proguard.ApkExpandableAdapter2;

class ManageRenewableUpdateTask implements Runnable {
    final ManageRenewableFragment fragment;

    ManageRenewableUpdateTask(ManageRenewableFragment manageRenewableFragment) {
        this.fragment = manageRenewableFragment;
    }

    public void run() {
        // Skipped when loadingView is null. Otherwise it hides the loading view and the update-all
        // bar (8 is GONE), rebuilds the static adapter over apps, and shows the no-update view (0 is VISIBLE).
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(8);
            this.fragment.allUpdateLayout.setVisibility(8);
            ManageRenewableFragment.updateAdapter = new ApkExpandableAdapter2(this.fragment.getActivity(), this.fragment.inflater, this.fragment.apps, this.fragment.expandList);
            this.fragment.expandList.setAdapter(ManageRenewableFragment.updateAdapter);
            this.fragment.noUpdateView.setVisibility(0);
        }
    }
}
