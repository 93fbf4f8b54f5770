/*
 * Keeps one group of the received-files list open: expanding a group collapses every other
 * expanded group.
 */
package com.synero.store.ui.fragment;

import android.widget.ExpandableListView;

class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ReceiverFileFragment fragment;

    ExclusiveGroupExpandListener(ReceiverFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // For example, with groups 0 and 2 open, expanding 1 collapses 0 and 2. The count comes
        // from fragment.adapter, so the adapter must be set.
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                if (fragment.expandableListView.isGroupExpanded(i)) {
                    fragment.expandableListView.collapseGroup(i);
                }
            }
        }
    }
}
