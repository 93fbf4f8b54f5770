/*
 * Positive-button handler of the adapter's clear-all dialog. It walks every group and deletes the
 * file of each file row when ticked, then empties groups and the backing file list, refreshes the
 * list and fires the clear callback.
 */
package com.synero.store.cleaner.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.cleaner.model.FileListItem;
import com.synero.store.model.ListItem;
import com.synero.service.util.MediaScanner;
import com.umeng.fb.example.proguard.FileDeleteDialogView;

import java.io.File;

/**
 * Clears every file row. Files on disk are deleted only when alert.isCheckBoxChecked() returns true.
 */
final class ClearAllConfirmListener implements OnClickListener {
	final PackageFileAdapter adapter;
	private final FileDeleteDialogView alert ;
	private final Dialog dialog ;

	ClearAllConfirmListener(PackageFileAdapter adapter, FileDeleteDialogView alert, Dialog dialog) {
		this.adapter = adapter;
		this.alert = alert;
		this.dialog = dialog;
	}

	public void onClick(View clk) {
		try {
			for(ListItem item : adapter.groups){
				if (item.type == PackageFileAdapter.TYPE_FILE){
					FileListItem fileItem = (FileListItem)item.data;
					File file = new File(fileItem.getPath());
					// Each deletion queues a media scan of the HZDownloads directory on external
					// storage, not of the deleted path.
					if (alert.isCheckBoxChecked() ) {
						adapter.deleteFile(file);
						new MediaScanner(adapter.context)
						.enqueueScan(Environment
								.getExternalStorageDirectory()
								+ "/HZDownloads");
					}
				}
			}
			// This also removes the title row, so the list is left with no groups.
			adapter.groups.clear();
			// files is the list object the adapter was built with, so this also empties the
			// caller's list, such as a CleanActivity static list.
			adapter.files.removeAll(adapter.files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These steps sit outside the try, so the list refreshes and the dialog closes even after
		// an exception part-way through the loop.
		adapter.notifyDataSetChanged();
		if (adapter.callback != null) {
        	adapter.callback.onCleared();
        }
		dialog.cancel();
	}
}
