package com.synero.store.json.model;

import com.synero.store.model.Apk;
import com.synero.store.model.Category;
import com.synero.store.model.Essential;
import com.synero.store.model.HomeMsg;
import com.synero.store.model.Special;

import java.io.Serializable;
import java.util.List;

/**
 * Every reply of the store server is parsed into this; a reply fills only the fields it carries.
 */
public class Collation implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Apk> apklist;
	public Apk apk;
	public List<Category> category;
	public List<Special> special;
	public List<Essential> essential;
	public List<HomeMsg> msgList;
	public String webUrl;
	public String databaseUrl;

	public Collation() {
	}
}
