/*
 * Background thread that walks a list of path strings and deletes each existing file, or each
 * directory after first deleting its entries through SizeFormatter.deleteFile.
 */
package com.synero.store.cleaner.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class PathListDeleteThread extends Thread{
	private final List paths;
	
	PathListDeleteThread(List paths) {
		this.paths = paths;
	}
	
	@Override
	public void run() {
		Iterator<String> iterator = paths.iterator();
		while (iterator.hasNext()) {
			String currentPath = (String)iterator.next();
			// Null or empty entries are skipped rather than turned into a File.
			if (!TextUtils.isEmpty(currentPath)) {
				File currentFile = new File(currentPath);
				if ((currentFile != null) && (currentFile.exists())) {
					if (currentFile.isFile()) {
						currentFile.delete();
					} else {
						for (File file : currentFile.listFiles()) {
							SizeFormatter.deleteFile(file);
						}
						currentFile.delete();
					}
				}
			}
		}
	}
}
