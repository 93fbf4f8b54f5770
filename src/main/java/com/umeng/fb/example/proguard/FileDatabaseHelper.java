/*
 * Opens SQLite database files that ship in the app's assets. On first use a file is copied from
 * assets into the app's files directory, and after that it is opened there directly by path.
 * getInstance keeps one helper per known file name and getDao caches one DAO per entity class, so
 * stores using the same file share the helper and its DAOs. The empty onCreate and onUpgrade
 * overrides mean the schema comes only from the copied file.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 从assets复制预置数据库的sqlite操作
 */
public class FileDatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String FILE_PATH_DB_NAME = "filepath.db";
	public static final String TRASH_PATH_DB_NAME = "trashpath.db";
	private static FileDatabaseHelper filePathInstance = null;
	private static FileDatabaseHelper trashPathInstance = null;
	private static FileDatabaseHelper searchKeyWordInstance = null;
	private String basePath = null;
	private String dbName;
	private Context context;

	/**
	 * Copies the asset of the same name only when the target file is absent, so an existing copy
	 * is never replaced; any failure during the copy is swallowed and construction still
	 * completes.
	 */
	private FileDatabaseHelper(Context context, String dbFileName) {
		super(context, dbFileName, null, 18);
		dbName = dbFileName;
		basePath = context.getFilesDir().getPath() + "/";
		this.context = context;
		try {
			File dbFile = new File(basePath + dbName);
			if (!dbFile.exists()) {
				InputStream ins = this.context.getAssets().open(dbName);
				FileOutputStream outs = null;
				boolean copied = false;
				try {
					outs = new FileOutputStream(dbFile);
					byte[] buffer = new byte[400000];
					int len = 0;
					while ((len = ins.read(buffer)) > 0) {
						outs.write(buffer, 0, len);
					}
					outs.close();
					copied = true;
				} finally {
					// A copy that did not finish is closed and its partial file deleted, so the
					// next construction retries from the asset.
					if (!copied) {
						if (outs != null) {
							try {
								outs.close();
							} catch (IOException e) {
							}
						}
						dbFile.delete();
					}
					ins.close();
				}
				SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(basePath + dbName, null);
				onCreate(sqLiteDatabase);
				sqLiteDatabase.close();
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return SQLiteDatabase.openDatabase(basePath + dbName, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return SQLiteDatabase.openDatabase(basePath + dbName, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {

	}

	/**
	 * Always builds from the application context. The cached keyword helper is reused only while
	 * its name matches the current KeywordSearchStore.dbFileName, so a newer name gets a fresh
	 * helper that replaces it. Any other unknown name gets a new, uncached helper on every call.
	 */
	public static synchronized FileDatabaseHelper getInstance(Context context, String dbFileName) {
		Context ct = context.getApplicationContext();
		FileDatabaseHelper instance = null;
		if (dbFileName.equals(FILE_PATH_DB_NAME)) {
			instance = filePathInstance;
		} else if (dbFileName.equals(TRASH_PATH_DB_NAME)) {
			instance = trashPathInstance;
		} else if (dbFileName.equals(KeywordSearchStore.dbFileName) && searchKeyWordInstance != null
				&& dbFileName.equals(searchKeyWordInstance.dbName)) {
			instance = searchKeyWordInstance;
		}
		if (instance == null) {
			synchronized (FileDatabaseHelper.class) {
				if (instance == null) {
					instance = new FileDatabaseHelper(ct, dbFileName);
					if (dbFileName.equals(FILE_PATH_DB_NAME)) {
						filePathInstance = instance;
					} else if (dbFileName.equals(TRASH_PATH_DB_NAME)) {
						trashPathInstance = instance;
					} else if (dbFileName.equals(KeywordSearchStore.dbFileName)) {
						searchKeyWordInstance = instance;
					}
				}
			}
		}

		return instance;
	}

	/**
	 * Keyed by the class's simple name, so two entity classes with the same simple name would
	 * share one entry.
	 */
	private Map<String, Dao> daoCache = new HashMap<String, Dao>();

	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		if (daoCache.containsKey(className)) {
			dao = daoCache.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daoCache.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();

		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
		}
	}
}
