/*
 * Background thread that removes a file, or a directory together with its contents.
 */
package com.synero.store.cleaner.util;

import java.io.File;

/**
 * 线程，通过删除文件夹内文件和文件夹释放内存
 */
class FileDeleteThread extends Thread{
	private final File file;
	
	FileDeleteThread(File file) {
		this.file = file;
	}
	
	@Override
	public void run() {
		if ((file != null) && (file.exists())) {
			if (!file.isFile()) {
				for (File file : file.listFiles()) {
					SizeFormatter.deleteFile(file);
				}
				// The directory is removed only after its entries, since File.delete fails on a
				// non-empty directory.
				file.delete();
			} else {
				file.delete();
			}
		}
	}
}
