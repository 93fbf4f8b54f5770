/*
 * Keeps one group of the ignored-updates list open: expanding a group collapses every other group
 * that is expanded.
 */
package com.synero.store.ui.fragment;

import android.widget.ExpandableListView;

class IgnoreUpdatesGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final IgnoreUpdatesFragment fragment;

    IgnoreUpdatesGroupExpandListener(IgnoreUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        //展开一组时收起其他已展开的组
        for (int i = 0; i < IgnoreUpdatesFragment.adapter.getGroupCount(); i++) {
            // For example, with groups 0 and 2 open, expanding 1 collapses both. The count is read
            // from the static IgnoreUpdatesFragment.adapter, which must be set before any group
            // expands.
            if (i != groupPosition) {
                if (fragment.expandableListView.isGroupExpanded(i)) {
                    fragment.expandableListView.collapseGroup(i);
                }
            }
        }
    }
}
