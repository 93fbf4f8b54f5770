/*
 * Collects media row ids and file paths, then deletes all of those rows from the uri with a single
 * "_id IN (?,?,...)" query and removes the files. add flushes by itself once the batch is full;
 * callers call flush at the end for any remainder.
 */
package com.synero.service.socket;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 批量删除媒体记录及其对应的文件
 */
public class PendingDeleteBatch {
	Context context;
	Uri uri;
	ArrayList<String> ids = new ArrayList<String>(100);
	ArrayList<String> filePaths = new ArrayList<String>(100);
	/**
	 * Holds one "?" per queued id, kept in step with ids, so the placeholders always match the
	 * arguments.
	 */
	StringBuilder sbIds = new StringBuilder();

	public PendingDeleteBatch(Context c, Uri u) {
		uri = u;
		context = c;
	}

	public void add(long id, String filePath) {
		if (sbIds.length() != 0) {
			sbIds.append(",");
		}
		sbIds.append("?");
		ids.add("" + id);

		filePaths.add(filePath);
		
		// The flush fires when the 101st entry is added.
		if (ids.size() > 100) {
			flush();
		}
	}

	public void flush() {
		int size = ids.size();
		if (size > 0) {
			String[] ids2 = new String[size];
			String[] idStr = ids.toArray(ids2);
			// With a null uri no rows are deleted, but the files are still removed and all lists
			// are cleared.
			if (uri != null) {
				context.getContentResolver().delete(uri,
						"_id IN (" + sbIds.toString() + ")", idStr);
			}
			sbIds.setLength(0);
			ids.clear();
			
			for(String path : filePaths){
				// Null or empty paths are skipped.
				if(!TextUtils.isEmpty(path)){
					File file = new File(path);
					if(file.exists())
						file.delete();
				}
			}
			filePaths.clear();
		}
	}
}
