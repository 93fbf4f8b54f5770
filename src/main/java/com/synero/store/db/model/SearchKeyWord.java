package com.synero.store.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A search keyword of the shipped keyword database: app name, its pinyin, whether it is a
 * channel entry and a sort weight.
 */
@DatabaseTable(tableName = "SearchKeyWord")
public class SearchKeyWord {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String quanpin;
	@DatabaseField
	public int isChannel;
	@DatabaseField
	public int weight;

	public SearchKeyWord() {
	}
}
