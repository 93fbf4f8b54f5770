package com.synero.store.model;

/**
 * A row of a list that mixes several kinds of rows: type tells the adapter what data holds.
 */
public class ListItem {
	public int type;
	public Object data;

	public ListItem(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
