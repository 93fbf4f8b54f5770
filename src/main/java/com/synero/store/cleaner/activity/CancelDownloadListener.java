/*
 * Click handler on a file row's child view. It looks up the FileListItem at its fixed group
 * position in the adapter and asks the adapter to show the delete-confirmation dialog for it.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.cleaner.model.FileListItem;

final class CancelDownloadListener implements OnClickListener {
	final PackageFileAdapter adapter;
	private final int groupPosition ;

	CancelDownloadListener(PackageFileAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	public void onClick(View clk) {
		FileListItem item = (FileListItem) adapter.groups.get(
				groupPosition).data;
		adapter.showDeleteDialog(item, groupPosition);
	}
}
