/*
 * Positive-button handler of the per-file delete dialog. After a 500 ms repeat-click guard shared
 * through the adapter's lastClickTime, it collapses the row and removes it from groups. It fires
 * the clear callback once fileCount reaches zero.
 */
package com.synero.store.cleaner.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.cleaner.model.FileListItem;
import com.synero.service.util.MediaScanner;
import com.umeng.fb.example.proguard.FileDeleteDialogView;

import java.io.File;

/**
 * Removes one file row. The file on disk is deleted only when alert.isCheckBoxChecked() returns true.
 */
final class DeleteItemConfirmListener implements OnClickListener {
	final PackageFileAdapter adapter;
	private final int groupPosition;
	private final FileDeleteDialogView alert ;
	private final FileListItem item ;
	private final Dialog dialog ;

	DeleteItemConfirmListener(PackageFileAdapter adapter, int groupPosition,
			FileDeleteDialogView alert, FileListItem item, Dialog dialog) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.alert = alert;
		this.item = item;
		this.dialog = dialog;
	}

	public void onClick(View clk) {
		try {

			// 500毫秒内的重复点击不处理
			if (System.currentTimeMillis() - adapter.lastClickTime > 500) {
				adapter.lastClickTime = System.currentTimeMillis();
				
				// The type is read before any removal so that it still describes the clicked row.
				int groupType = adapter.groups.get(groupPosition).type;
				try {
					adapter.listView.collapseGroup(groupPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (groupType == PackageFileAdapter.TYPE_FILE) {
					if (alert.isCheckBoxChecked()) {
						adapter.deleteFile(new File(item.getPath()));
						new MediaScanner(adapter.context)
								.enqueueScan(item
										.getPath());
						// groups holds the title at index 0, so files is indexed one lower; group
						// 3 maps to files index 2.
						adapter.files.remove(groupPosition - 1);
					}
					adapter.fileCount --;
					adapter.groups.remove(groupPosition);
					// When the last file row goes, the row just before it goes too; with
					// groupPosition 1 that is the title at index 0.
					if (adapter.fileCount == 0){
						adapter.groups.remove(groupPosition - 1);
					}
					adapter.notifyDataSetChanged();
				}
				
				if (adapter.fileCount == 0) {
					if (adapter.callback != null) {
						adapter.callback.onCleared();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even when the guard swallowed the click or an exception was logged, so the
		// dialog always closes.
		this.dialog.cancel();
	}
}
