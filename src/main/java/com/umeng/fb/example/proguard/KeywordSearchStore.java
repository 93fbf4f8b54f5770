/*
 * Searches a keyword table kept in a prebuilt database file opened through FileDatabaseHelper. The
 * constructor picks the newest such file in the files directory and records its name in the static
 * dbFileName. FileDatabaseHelper also reads that name to decide whether its cached keyword helper
 * still fits. Queries sort by isChannel and then weight, both ascending.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.db.model.SearchKeyWord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * sqlite数据存取
 */
public class KeywordSearchStore {
	public static String dbFileName = "hz1442902631.db";
	private static KeywordSearchStore instance = null;

	public static KeywordSearchStore getInstance() {
		if (instance == null) {
			instance = new KeywordSearchStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private FileDatabaseHelper fileDatabaseHelper;
	private Dao<SearchKeyWord, Integer> keyWordDao;

	public KeywordSearchStore(Context context) {
		this.context = context;
		try {
			// 查找最新版本的db
			File file = new File(context.getFilesDir().getPath());
			// Among files named hz<number>.db, keeps the largest number, compared as a long: with
			// hz5.db and hz12.db present, 12 wins. Names whose middle part is not a number are
			// skipped, and if none qualifies the default name stays.
			File[] files = file.listFiles();
			long lastVersionCode = 0;
			for (File f : files) {
				if (f.getName().endsWith(".db") && f.getName().startsWith("hz")) {
					String name = f.getName().replace(".db", "").replace("hz", "");
					try {
						long versionCode = Long.parseLong(name);
						if (versionCode > lastVersionCode) {
							lastVersionCode = versionCode;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			if (lastVersionCode != 0) {
				dbFileName = "hz" + lastVersionCode + ".db";
			}

			fileDatabaseHelper = FileDatabaseHelper.getInstance(context, dbFileName);
			keyWordDao = fileDatabaseHelper.getDao(SearchKeyWord.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True only when every character is an ASCII letter; an empty string also gives true, since
	 * the loop never runs.
	 */
	public static boolean isAlphabetic(String s) {
		boolean is = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')) {
				return is;
			}
		}
		is = true;
		return is;
	}

	/**
	 * The first count keywords in the same order as searchKeyWords (isChannel, then weight); an
	 * empty list when the query fails.
	 */
	public List<SearchKeyWord> findHotKeyWords(long count) {
		try {
			return keyWordDao.queryBuilder().orderBy("isChannel", true).orderBy("weight", true).limit(count).query();
		} catch (Exception ex) {
			ex.printStackTrace();
			return new java.util.ArrayList<SearchKeyWord>();
		}
	}

	/**
	 * Returns null on an SQL error and for an empty keyword, which counts as alphabetic but fails
	 * the length check. Letter-only input matches quanpin and is capped at 35 rows; any other
	 * input matches name with no limit. SelectArg binds the pattern as a query argument.
	 */
	public List<SearchKeyWord> searchKeyWords(String keyword) {
		List<SearchKeyWord> searchKeyWords = null;

		try {
			if (isAlphabetic(keyword)) {
				// 输入全是字母时按拼音匹配
				if (keyword.length() >= 1) {
					searchKeyWords = keyWordDao.queryBuilder().orderBy("isChannel", true).orderBy("weight", true).limit(35)
							.where().like("quanpin", new SelectArg("%" + keyword + "%"))
							.query();
				}
			} else {
				searchKeyWords = keyWordDao.queryBuilder().orderBy("isChannel", true).orderBy("weight", true).where().like("name", new SelectArg("%" + keyword + "%")).query();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return searchKeyWords;
	}

}
