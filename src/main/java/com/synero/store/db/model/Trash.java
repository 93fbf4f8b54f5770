package com.synero.store.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A junk path an app leaves on external storage, relative to its root.
 */
@DatabaseTable(tableName = "Trash")
public class Trash {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public String trashFilePath;
	public long cache;

	public Trash() {
	}

	public void setCache(long cache) {
		this.cache = cache;
	}
}
