package com.synero.store.cleaner.util;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size texts and recursive size and delete helpers for the cleaner.
 */
public class SizeFormatter {

	/**
	 * Bytes as text with the largest fitting unit, e.g. 1536 gives "1.50KB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		return formatShortSize(size);
	}

	/**
	 * Two decimals and a two-letter unit, at least KB: 0 gives "0.00KB", 1288490 gives "1.23MB".
	 * CleanActivity reads the first four characters as digits and the last two as the unit.
	 */
	public static String formatShortSize(long size) {
		double value = size / 1024.0;
		String unit = "KB";
		if (value >= 1024) {
			value /= 1024;
			unit = "MB";
		}
		if (value >= 1024) {
			value /= 1024;
			unit = "GB";
		}
		return String.format(Locale.US, "%.2f%s", value, unit);
	}

	/**
	 * Size of a file, or of everything under a directory.
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes a file, or a directory with everything under it.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * Root of external storage without a trailing separator; Trash paths start with one.
	 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
