/*
 * Keeps DownloadedApk rows, keyed by a String id, in the shared main database and hands them back
 * typed as Apk, which DownloadedApk can be assigned to. Callers pass a plain Apk to insert, which
 * converts it with DownloadedApk.ApkToDownloadedApk before storing. DAO errors are printed and
 * swallowed, so checks report absent, finds return null and lists come back empty.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadedApk;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadedApkStore {
	private static DownloadedApkStore instance = null;

	public static DownloadedApkStore getInstance() {
		if (instance == null) {
			instance = new DownloadedApkStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<DownloadedApk, String> downloadedApkDao;

	public DownloadedApkStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			downloadedApkDao = mainDatabaseHelper.getDao(DownloadedApk.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up by primary key; true both when no row exists and when the query fails.
	 */
	public boolean isAbsent(String packetName) {
		boolean absent;
		DownloadedApk downloadApk = null;
		try {
			downloadApk = downloadedApkDao.queryForId(packetName);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		absent = downloadApk == null;
		return absent;
	}

	public void insert(Apk apk) {
		try {
			DownloadedApk downloadApk = DownloadedApk.ApkToDownloadedApk(apk);
			downloadedApkDao.create(downloadApk);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the stored DownloadedApk itself, typed as Apk; null when the row is absent or the
	 * query fails.
	 */
	public Apk findById(String packageName) {
		Apk apk = null;
		try {
			apk = downloadedApkDao.queryForId(packageName);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return apk;
	}

	public void deleteById(String packetId) {
		try {
			downloadedApkDao.deleteById(packetId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public List<Apk> findAll() {
		List<Apk> apks;
		try {
			List<DownloadedApk> downloadedApks = downloadedApkDao.queryForAll();
			// Reverses the query order before copying, so rows A, B, C come back as C, B, A.
			Collections.reverse(downloadedApks);
			apks = new ArrayList<Apk>();
			for (Apk apk : downloadedApks) {
				apks.add(apk);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			apks = new ArrayList<Apk>();
		}
		return apks;
	}

	public Apk findByPackageName(String packageName) {
		Apk apk = null;
		try {
			List<DownloadedApk> downloadedApks = downloadedApkDao.queryForEq("packageName", packageName);
			if (downloadedApks != null && downloadedApks.size() > 0) {
				// Only the first match is returned when several rows share the package name.
				apk = downloadedApks.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return apk;
	}

	public void deleteAll() {
		try {
			downloadedApkDao.delete(downloadedApkDao.queryForAll());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
