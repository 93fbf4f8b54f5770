/*
 * Keeps at most one group of the fragment's list expanded. Whenever a group expands, every other
 * expanded group is collapsed, so only one file row shows its delete child at a time.
 */
package com.synero.store.cleaner.activity;

import android.widget.ExpandableListView;

final class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final PackageFileFragment fragment;
	ExclusiveGroupExpandListener(PackageFileFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                if (fragment.listView.isGroupExpanded(i)) {
                	fragment.listView.collapseGroup(i);
                }
            }
        }
    }
}
