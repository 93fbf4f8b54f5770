/*
 * Background thread that deletes a single file, or empties a directory by deleting each of its
 * entries through SizeFormatter.deleteFile.
 */
package com.synero.store.cleaner.util;

import java.io.File;

class FileClearThread extends Thread{
	private final File file;
	
	FileClearThread(File file) {
		this.file = file;
	}
	
	@Override
	public void run() {
		if ((file != null) && (file.exists())) {
			
			if (file.isFile()) {
				file.delete();
			} else {
				// a directory is emptied but kept
				for (File file : file.listFiles()) {
					SizeFormatter.deleteFile(file);
				}
			}
		}
	}
}
