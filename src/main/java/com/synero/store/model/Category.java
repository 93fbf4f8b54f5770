/*
 * Carries one category from a server reply, as listed in Collation.category. getTag hands back the
 * tag list itself.
 */
package com.synero.store.model;

import com.synero.store.json.model.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * A store category with its tags.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cid;
	public String title;
	public String iconUrl;
	public List<Tag> tag;

	public Category() {
	}

	public List<Tag> getTag() {
		return tag;
	}
}
