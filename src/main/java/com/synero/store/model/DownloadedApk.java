package com.synero.store.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * An app whose download finished: the download history table.
 */
@DatabaseTable(tableName = "DownloadedApk")
public class DownloadedApk extends Apk {
	private static final long serialVersionUID = 1L;

	public DownloadedApk() {
	}

	public static DownloadedApk ApkToDownloadedApk(Apk apk) {
		DownloadedApk downloadedApk = new DownloadedApk();
		copy(apk, downloadedApk);
		return downloadedApk;
	}
}
