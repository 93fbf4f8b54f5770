/*
 * Reads Trash rows, keyed by an int id, from the trashpath.db file that FileDatabaseHelper copies
 * from assets, through one lazily created instance. It only reads, either the full list or the
 * first row matching a package name. On error it prints the failure and returns an empty list or
 * null.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.db.model.Trash;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TrashStore {
	private static TrashStore instance = null;

	public static TrashStore getInstance() {
		if (instance == null) {
			instance = new TrashStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private FileDatabaseHelper fileDatabaseHelper;
	private Dao<Trash, Integer> trashDao;

	public TrashStore(Context context) {
		this.context = context;
		try {
			// This literal equals FileDatabaseHelper.TRASH_PATH_DB_NAME, so the cached trash
			// helper is reused.
			fileDatabaseHelper = FileDatabaseHelper.getInstance(context, "trashpath.db");
			trashDao = fileDatabaseHelper.getDao(Trash.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<Trash> findAll() {
		List<Trash> trashs;
		try {
			trashs = trashDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			trashs = new ArrayList<Trash>();
		}
		return trashs;
	}

	public Trash findByPackageName(String packageName) {
		Trash trash = null;
		try {
			List<Trash> trashTmps = trashDao.queryForEq("packageName", packageName);
			if (trashTmps != null && trashTmps.size() > 0) {
				trash = trashTmps.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return trash;
	}
}
