/*
 * Persists Apk records through an ORMLite DAO taken from the shared DatabaseHelper, behind one
 * lazily created instance. Each public method wraps a single DAO call, or a query followed by
 * picking one row, so callers never see a checked SQLException. The constructor must have obtained
 * the DAO before any method can run.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Apk rows in the main database, keyed by a String id. Failing to get the DAO throws from the
 * constructor; every other DAO error is printed and swallowed,
 * so callers get null, false or an empty list instead.
 */
public class ApkStore {
	private static ApkStore instance = null;

	/**
	 * Builds the instance on the first call with the App context, and returns that same object on
	 * every later call.
	 */
	public static ApkStore getInstance() {
		if (instance == null) {
			instance = new ApkStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<Apk, String> apkDao;

	public ApkStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			apkDao = mainDatabaseHelper.getDao(Apk.class);
		} catch (SQLException ex) {
			throw new IllegalStateException("Unable to get Apk DAO", ex);
		}
	}

	/**
	 * True when no row has this id, and also true when the lookup itself fails, since apkTmp then
	 * stays null.
	 */
	public boolean isMissing(String apkId) {
		boolean missing;
		Apk apkTmp = null;
		try {
			apkTmp = apkDao.queryForId(apkId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		missing = apkTmp == null;
		return missing;
	}

	public void insert(Apk apk) {
		try {
			apkDao.create(apk);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void update(Apk apk) {
		try {
			apkDao.update(apk);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public Apk findById(String apkId) {
		Apk apk = null;
		try {
			apk = apkDao.queryForId(apkId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return apk;
	}

	public void deleteById(String apkId) {
		try {
			apkDao.deleteById(apkId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public List<Apk> findAll() {
		List<Apk> apks;
		try {
			apks = apkDao.queryForAll();
		} catch (SQLException ex) {
			ex.printStackTrace();
			apks = new ArrayList<Apk>();
		}
		return apks;
	}

	/**
	 * Queries the packageName column for an exact match and returns the first row of the result,
	 * or null when there is none or the query fails.
	 */
	public Apk findByPackageName(String packageName) {
		Apk apk = null;
		try {
			List<Apk> apkTmps = apkDao.queryForEq("packageName", packageName);
			if (apkTmps != null && apkTmps.size() > 0) {
				apk = apkTmps.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return apk;
	}

	public void deleteAll() {
		try {
			apkDao.delete(apkDao.queryForAll());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
