package com.synero.store.ui.fragment;

import android.widget.ExpandableListView;

class ManageRenewableGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ManageRenewableFragment fragment;

    ManageRenewableGroupExpandListener(ManageRenewableFragment manageRenewableFragment) {
        this.fragment = manageRenewableFragment;
    }

    /**
     * The group count comes from the static ManageRenewableFragment.updateAdapter, which must be set
     * before any group expands. Only one group stays open.
     */
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < ManageRenewableFragment.updateAdapter.getGroupCount(); i++) {
            if (i != groupPosition && this.fragment.expandList.isGroupExpanded(i)) {
                this.fragment.expandList.collapseGroup(i);
            }
        }
    }
}
