/*
 * Keeps RenewableApk rows, keyed by a String id, in the shared main database and returns them
 * typed as Apk, which RenewableApk can be assigned to. insert takes a plain Apk and converts it
 * with RenewableApk.ApkToRenewableApk. Each row carries an isIgnore flag, set by setIgnored, that
 * splits the rows into ignored and not-ignored lists. DAO errors are printed and swallowed.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.RenewableApk;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RenewableApkStore {
	private static RenewableApkStore instance = null;

	public static RenewableApkStore getInstance() {
		if (instance == null) {
			instance = new RenewableApkStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<RenewableApk, String> renewableApkDao;

	public RenewableApkStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			renewableApkDao = mainDatabaseHelper.getDao(RenewableApk.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True when no row has this id, and also true when the query fails.
	 */
	public boolean isAbsent(String packetName) {
		boolean absent;
		RenewableApk apk = null;
		try {
			apk = renewableApkDao.queryForId(packetName);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		absent = apk == null;
		return absent;
	}

	public void insert(Apk apk) {
		try {
			RenewableApk renewableApk = RenewableApk.ApkToRenewableApk(apk);
			renewableApkDao.create(renewableApk);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public Apk findById(String packetId) {
		Apk apk = null;
		try {
			apk = renewableApkDao.queryForId(packetId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return apk;
	}

	public void deleteById(String packetId) {
		try {
			renewableApkDao.deleteById(packetId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the rows into a List<Apk> in query order, without the reversal that
	 * DownloadedApkStore applies.
	 */
	public List<Apk> findAll() {
		List<Apk> apks;
		try {
			List<RenewableApk> renewableApks = renewableApkDao.queryForAll();
			apks = new ArrayList<Apk>();
			for (Apk apk : renewableApks) {
				apks.add(apk);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			apks = new ArrayList<Apk>();
		}
		return apks;
	}

	/**
	 * Returns rows whose isIgnore column equals true; findNotIgnored below runs the same query
	 * with false.
	 */
	public List<Apk> findIgnored() {
		List<Apk> apks;
		try {
			List<RenewableApk> renewableApks = renewableApkDao.queryForEq("isIgnore", true);
			apks = new ArrayList<Apk>();
			for (Apk apk : renewableApks) {
				apks.add(apk);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			apks = new ArrayList<Apk>();
		}
		return apks;
	}

	public List<Apk> findNotIgnored() {
		List<Apk> apks;
		try {
			List<RenewableApk> renewableApks = renewableApkDao.queryForEq("isIgnore", false);
			apks = new ArrayList<Apk>();
			for (Apk apk : renewableApks) {
				apks.add(apk);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			apks = new ArrayList<Apk>();
		}
		return apks;
	}

	/**
	 * Returns the first row matching packageName, which is still a RenewableApk at runtime;
	 * deleteByPackageName relies on this when it casts back.
	 */
	public Apk findByPackageName(String packageName) {
		Apk apk = null;
		try {
			List<RenewableApk> apkTmps = renewableApkDao.queryForEq("packageName", packageName);
			if (apkTmps != null && apkTmps.size() > 0) {
				apk = apkTmps.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return apk;
	}

	/**
	 * Deletes only the first row found for that package name.
	 */
	public void deleteByPackageName(String packageName) {
		try {
			renewableApkDao.delete((RenewableApk) findByPackageName(packageName));
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	// 设置为不再提示
	public void setIgnored(String packetName, Boolean isIgnore) {
		try {
			// Loads the row by id, changes only isIgnore and writes the whole row back.
			RenewableApk renewableApk = renewableApkDao.queryForId(packetName);
			renewableApk.isIgnore = isIgnore;
			renewableApkDao.update(renewableApk);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
