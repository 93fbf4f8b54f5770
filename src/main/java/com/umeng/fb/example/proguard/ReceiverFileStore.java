/*
 * Stores ReceiverFile rows, keyed by an int id, in the shared main database behind one lazily
 * created instance. Each method wraps a single DAO call whose errors are printed and swallowed,
 * falling back to null, true or an empty list. Only findAllNewestFirst adds a step, reversing its
 * result.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.ReceiverFile;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReceiverFileStore {
	private static ReceiverFileStore instance = null;

	public static ReceiverFileStore getInstance() {
		if (instance == null) {
			instance = new ReceiverFileStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<ReceiverFile, Integer> receiverFileDao;

	public ReceiverFileStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			receiverFileDao = mainDatabaseHelper.getDao(ReceiverFile.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True when no row has this id, and also true when the query fails.
	 */
	public boolean isAbsent(int id) {
		boolean absent;
		ReceiverFile receiverFile = null;
		try {
			receiverFile = receiverFileDao.queryForId(id);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		absent = receiverFile == null;
		return absent;
	}

	public void insert(ReceiverFile receiverFile) {
		try {
			receiverFileDao.create(receiverFile);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public ReceiverFile findById(int packetId) {
		ReceiverFile receiverFile = null;
		try {
			receiverFile = receiverFileDao.queryForId(packetId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return receiverFile;
	}

	public void deleteById(int id) {
		try {
			receiverFileDao.deleteById(id);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the rows in the reverse of the order queryForAll gives, so A, B, C becomes C, B, A;
	 * returns an empty list on error.
	 */
	public List<ReceiverFile> findAllNewestFirst() {
		List<ReceiverFile> receiverFiles;
		try {
			receiverFiles = receiverFileDao.queryForAll();
			Collections.reverse(receiverFiles);
		} catch (SQLException ex) {
			ex.printStackTrace();
			receiverFiles = new ArrayList<ReceiverFile>();
		}
		return receiverFiles;
	}

	/**
	 * Loads every row first and passes the whole list to delete.
	 */
	public void deleteAll() {
		try {
			receiverFileDao.delete(receiverFileDao.queryForAll());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
