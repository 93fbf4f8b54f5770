/*
 * Keeps a single group open in the downloading fragment's expandable list. When a group expands,
 * each other expanded group is collapsed. Groups are counted through the fragment's adapter, which
 * must be set first.
 */
package com.synero.store.ui.fragment;

import android.widget.ExpandableListView;

class DownloadingGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DownloadingFragment fragment;

    DownloadingGroupExpandListener(DownloadingFragment downloadingFragment) {
        this.fragment = downloadingFragment;
    }

    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < this.fragment.adapter.getGroupCount(); i++) {
            if (i != groupPosition && this.fragment.expandableList.isGroupExpanded(i)) {
                this.fragment.expandableList.collapseGroup(i);
            }
        }
    }
}
