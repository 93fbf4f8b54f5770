/*
 * Keeps one ORMLite SQLite helper per process for the seven store model tables and hands out DAOs
 * for them. getInstance builds the helper lazily from the application context. onCreate creates
 * every table, and onUpgrade drops and recreates them all whenever the stored version differs, so
 * an upgrade discards existing rows. getDao caches each DAO by the entity's simple class name, and
 * the cache lasts as long as the helper.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.synero.store.model.Apk;
import com.synero.store.model.AppInfo;
import com.synero.store.model.DownloadedApk;
import com.synero.store.model.LoadInfo;
import com.synero.store.model.ReceiverFile;
import com.synero.store.model.RenewableApk;
import com.synero.store.model.SearchHistory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "sqlite-test.db";
	/**
	 * Raising this number makes the framework call onUpgrade on the next open, which empties all
	 * seven tables.
	 */
	private static final int DATABASE_VERSION = 18;
	/**
	 * Keyed by simple class name, so two entity classes must not share a simple name or they get
	 * the same DAO.
	 */
	private Map<String, Dao> daoMap = new HashMap<String, Dao>();
	
	private static DatabaseHelper instance;
	
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// A failure stops at the table that failed, and the tables after it in this list are not
		// created; the exception is only printed.
		try {
			TableUtils.createTable(connectionSource, Apk.class);
			TableUtils.createTable(connectionSource, AppInfo.class);
			TableUtils.createTable(connectionSource, DownloadedApk.class);
			TableUtils.createTable(connectionSource, LoadInfo.class);
			TableUtils.createTable(connectionSource, RenewableApk.class);
			TableUtils.createTable(connectionSource, SearchHistory.class);
			TableUtils.createTable(connectionSource, ReceiverFile.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a table that was never created does not stop the
			// rest. oldVersion and newVersion are not consulted.
			TableUtils.dropTable(connectionSource, Apk.class, true);
			TableUtils.dropTable(connectionSource, AppInfo.class, true);
			TableUtils.dropTable(connectionSource, DownloadedApk.class, true);
			TableUtils.dropTable(connectionSource, LoadInfo.class, true);
			TableUtils.dropTable(connectionSource, RenewableApk.class, true);
			TableUtils.dropTable(connectionSource, SearchHistory.class, true);
			TableUtils.dropTable(connectionSource, ReceiverFile.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized DatabaseHelper getInstance(Context ctx) {  		  
	
	        // Only the application context is kept, so the singleton does not hold on to whichever
	        // activity called first.
	        ctx = ctx.getApplicationContext();  
	        if (instance == null) {  
	        	synchronized(DatabaseHelper.class) {
	        		if (instance == null) {
	        			instance = new DatabaseHelper(ctx);  
	        		}
	        	}
	        }  
	
	     return instance;  
	}
	  
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();
		
		if (daoMap.containsKey(className)) {
			dao = daoMap.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daoMap.put(className, dao);
		}		
		return dao;
	}

	@Override
	public void close() {
		super.close();
		
		for (String key : daoMap.keySet()) {
			Dao dao = daoMap.get(key);
		}
	}
		
}
