/*
 * Click handler for a file row's action button that opens the item's path through FileOpenUtils.
 * The adapter attaches it when it inflates a new row view.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.cleaner.model.FileListItem;
import com.synero.store.wificonn.FileOpenUtils;

final class ItemOpenListener implements OnClickListener {
	final PackageFileAdapter adapter;
	private final FileListItem fileItem ;

	ItemOpenListener(PackageFileAdapter adapter, FileListItem item) {
		this.adapter = adapter;
		this.fileItem = item;
	}

	public void onClick(View clk) {
		FileOpenUtils.openFile(fileItem.getPath());
	}
}
