package com.synero.store.json.model;

import java.io.Serializable;

/**
 * A tag of a category. type 0 lists apps, 1 specials, 2 essentials.
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public int type;

	public Tag() {
	}
}
