/*
 * Uses the keyword itself as the SearchHistory primary key, so each keyword has at most one row
 * however often it is searched.
 */
package com.synero.store.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One keyword the user searched for.
 */
@DatabaseTable(tableName = "SearchHistory")
public class SearchHistory implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public String name;

	public SearchHistory() {
	}
}
