/*
 * Tracks LoadInfo rows, keyed by a String id, in the shared main database through one lazily
 * created instance. Besides lookups by id, file name and package name, it counts rows whose
 * completeSize is below countSize and rewrites the size and speed fields of an existing row. DAO
 * errors are printed and swallowed, giving null, true, zero or an empty list.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.LoadInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LoadInfoStore {
	private static LoadInfoStore instance = null;

	public static LoadInfoStore getInstance() {
		if (instance == null) {
			instance = new LoadInfoStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<LoadInfo, String> loadInfoDao;

	public LoadInfoStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			loadInfoDao = mainDatabaseHelper.getDao(LoadInfo.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True when no row has this id, and also true when the query fails.
	 */
	public boolean isAbsent(String packetName) {
		boolean absent;
		LoadInfo loadInfo = null;
		try {
			loadInfo = loadInfoDao.queryForId(packetName);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		absent = loadInfo == null;
		return absent;
	}

	public void insert(LoadInfo loadInfo) {
		try {
			loadInfoDao.create(loadInfo);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public LoadInfo findById(String packetId) {
		LoadInfo loadInfo = null;
		try {
			loadInfo = loadInfoDao.queryForId(packetId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return loadInfo;
	}

	public void deleteById(String packetId) {
		try {
			loadInfoDao.deleteById(packetId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public List<LoadInfo> findAll() {
		List<LoadInfo> loadInfos;
		try {
			loadInfos = loadInfoDao.queryForAll();
		} catch (SQLException ex) {
			ex.printStackTrace();
			loadInfos = new ArrayList<LoadInfo>();
		}
		return loadInfos;
	}

	/**
	 * Counts rows whose completeSize is below countSize: 30 of 100 is counted, 100 of 100 is not.
	 * A failed query gives 0.
	 */
	public int countUnfinished() {
		int count = 0;
		try {
			List<LoadInfo> loadInfos = loadInfoDao.queryForAll();
			for (LoadInfo loadInfo : loadInfos) {
				if (loadInfo.completeSize < loadInfo.countSize) {
					count++;
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return count;
	}

	/**
	 * Exact match on the fileName column; returns the first row, or null.
	 */
	public LoadInfo findByFileName(String fileName) {
		LoadInfo loadInfo = null;
		try {
			List<LoadInfo> loadInfoTmps = loadInfoDao.queryForEq("fileName", fileName);
			if (loadInfoTmps != null && loadInfoTmps.size() > 0) {
				loadInfo = loadInfoTmps.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return loadInfo;
	}

	/**
	 * Uses the same first-match rule as findByFileName, on the packageName column.
	 */
	public LoadInfo findByPackageName(String packageName) {
		LoadInfo loadInfo = null;
		try {
			List<LoadInfo> loadInfoTmps = loadInfoDao.queryForEq("packageName", packageName);
			if (loadInfoTmps != null && loadInfoTmps.size() > 0) {
				loadInfo = loadInfoTmps.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return loadInfo;
	}

	/**
	 * Updates only a row that already exists: isAbsent runs one query, then the row is loaded
	 * again and its five fields are overwritten. If isAbsent's lookup fails it reports the row
	 * absent, so nothing is written.
	 */
	public void updateProgress(int countSize, int completeSize, long fileSize, long currentSize, String speed, String packetId) {
		try {
			if (!isAbsent(packetId)) {
				LoadInfo loadInfo = loadInfoDao.queryForId(packetId);
				loadInfo.completeSize = completeSize;
				loadInfo.countSize = countSize;
				loadInfo.currentSize = currentSize;
				loadInfo.fileSize = fileSize;
				loadInfo.speed = speed;
				loadInfoDao.update(loadInfo);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void deleteAll() {
		try {
			loadInfoDao.delete(loadInfoDao.queryForAll());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes only the first row that findByFileName returns for that name.
	 */
	public void deleteByFileName(String fileName) {
		try {
			loadInfoDao.delete(findByFileName(fileName));
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
