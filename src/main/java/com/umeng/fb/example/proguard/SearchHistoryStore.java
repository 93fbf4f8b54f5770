/*
 * Records search terms as SearchHistory rows in the shared main database, one row per name, and
 * lists them back. addIfAbsent looks the name up first and creates a row only when none exists,
 * and findAll returns the rows reversed. DAO errors are printed and swallowed.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;

import com.synero.store.app.App;
import com.synero.store.model.SearchHistory;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryStore {
	private static SearchHistoryStore instance = null;

	public static SearchHistoryStore getInstance() {
		if (instance == null) {
			instance = new SearchHistoryStore(App.getInstance());
		}
		return instance;
	}

	private Context context;

	private DatabaseHelper mainDatabaseHelper;
	private Dao<SearchHistory, String> searchHistoryDao;

	public SearchHistoryStore(Context context) {
		this.context = context;
		try {
			mainDatabaseHelper = DatabaseHelper.getInstance(context);
			searchHistoryDao = mainDatabaseHelper.getDao(SearchHistory.class);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An existing name is left where it is, so searching it again does not move it in findAll's
	 * order. If the lookup fails it returns null, and the create still runs.
	 */
	public void addIfAbsent(String name) {
		try {
			SearchHistory searchHistory = findByName(name);
			if (searchHistory == null) {
				searchHistory = new SearchHistory();
				searchHistory.name = name;
				searchHistoryDao.create(searchHistory);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Exact match on the name column; returns the first row, or null.
	 */
	public SearchHistory findByName(String name) {
		SearchHistory searchHistory = null;
		try {
			List<SearchHistory> searchHistorys = searchHistoryDao.queryForEq("name", name);
			if (searchHistorys != null && searchHistorys.size() > 0) {
				searchHistory = searchHistorys.get(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return searchHistory;
	}

	public List<SearchHistory> findAll() {
		List<SearchHistory> searchHistorys;
		try {
			searchHistorys = searchHistoryDao.queryForAll();
			// 让最近搜索的在前面
			if (searchHistorys != null && searchHistorys.size() > 1) {
				Collections.reverse(searchHistorys);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			searchHistorys = new ArrayList<SearchHistory>();
		}
		return searchHistorys;
	}

	/**
	 * Loads every row, then deletes them as one list.
	 */
	public void deleteAll() {
		try {
			searchHistoryDao.delete(searchHistoryDao.queryForAll());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
