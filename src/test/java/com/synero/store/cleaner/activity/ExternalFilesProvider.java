/*
 * Lets a test answer media queries with what is actually on external storage. Each query builds a
 * new database, walks the storage tree recursively inserting one row per file, and then passes the
 * projection, selection, arguments and sort order to SQLite unchanged. insert, delete, update and
 * getType do nothing.
 */
package com.synero.store.cleaner.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stands in for the device's media provider (MediaStore.Files): each query indexes the files on
 * external storage (title, _data, _size) into a fresh table and runs the query's selection on it.
 */
public class ExternalFilesProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// create(null) opens an in-memory database. Each query therefore sees the files as they
		// are at that moment, and no rows are kept between queries.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (title TEXT, _data TEXT, _size INTEGER)");
		index(db, Environment.getExternalStorageDirectory());
		// The projection may only name title, _data and _size, because any other column makes
		// SQLite reject the query.
		return db.query("files", projection, selection, args, null, null, sortOrder);
	}

	private void index(SQLiteDatabase db, File dir) {
		File[] children = dir.listFiles();
		// listFiles returns null for a path that is not a readable directory. The walk skips that
		// branch instead of failing.
		if (children == null) {
			return;
		}
		for (File file : children) {
			if (file.isDirectory()) {
				index(db, file);
				continue;
			}
			String name = file.getName();
			ContentValues row = new ContentValues();
			// Only the last extension is dropped. film.mp4 becomes film, a.b.tmp becomes a.b, and
			// a name without a dot is kept whole.
			row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
			row.put("_data", file.getAbsolutePath());
			row.put("_size", file.length());
			db.insert("files", null, row);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
