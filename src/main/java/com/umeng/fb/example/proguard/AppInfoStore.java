/*
 * Reads and writes AppInfo rows, keyed by an int id, through an ORMLite DAO from the shared
 * DatabaseHelper, using one lazily created instance. Every DAO error is printed and swallowed, so
 * lookups give null, existence checks give true and lists come back empty on failure. insert adds
 * a row only when findByPackageName finds none for the same package name.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.AppInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * sqlite数据存取
 */
public class AppInfoStore {
	private static AppInfoStore instance = null;

	public static AppInfoStore getInstance() {
		if (instance == null) {
			instance = new AppInfoStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<AppInfo, Integer> appInfoDao;

	/**
	 * If getDao throws here, appInfoDao is left unset, and every other method depends on it.
	 */
	public AppInfoStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			appInfoDao = mainDatabaseHelper.getDao(AppInfo.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True when no row has this id, and also true when the query fails.
	 */
	public boolean isAbsentById(int appId) {
		boolean absent;
		AppInfo appInfo = null;
		try {
			appInfo = appInfoDao.queryForId(appId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		absent = appInfo == null;
		return absent;
	}

	public void insert(AppInfo appInfo) {
		try {
			// 重复插入同一个包名的，忽略
			AppInfo appInfoTmp = findByPackageName(appInfo.packageName);
			if (appInfoTmp == null) {
				appInfoDao.create(appInfo);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public AppInfo findById(int appId) {
		AppInfo appInfo = null;
		try {
			appInfo = appInfoDao.queryForId(appId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return appInfo;
	}

	public void deleteById(int appId) {
		try {
			appInfoDao.deleteById(appId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public List<AppInfo> findAll() {
		List<AppInfo> appInfos;
		try {
			appInfos = appInfoDao.queryForAll();
		} catch (SQLException ex) {
			ex.printStackTrace();
			appInfos = new ArrayList<AppInfo>();
		}
		return appInfos;
	}

	public AppInfo findByPackageName(String packageName) {
		AppInfo appinfo = null;
		try {
			List<AppInfo> appInfoTmps = appInfoDao.queryForEq("packageName", packageName);
			if (appInfoTmps != null && appInfoTmps.size() > 0) {
				appinfo = appInfoTmps.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return appinfo;
	}

	public void deleteAll() {
		try {
			appInfoDao.delete(appInfoDao.queryForAll());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the row, stores the number as its decimal string (42 becomes "42") and writes the
	 * whole row back.
	 */
	public void updateVersionCode(int appId, int versionCode) {
		try {
			AppInfo appInfo = appInfoDao.queryForId(appId);
			appInfo.versionCode = Integer.toString(versionCode);
			appInfoDao.update(appInfo);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes only the first row that findByPackageName returns for this package name.
	 */
	public void deleteByPackageName(String packageName) {
		try {
			appInfoDao.delete(findByPackageName(packageName));
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
