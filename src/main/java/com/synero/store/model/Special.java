package com.synero.store.model;

import java.io.Serializable;

/**
 * A topic or banner. type 0 opens the topic page, 1 the app whose pid is sid.
 */
public class Special implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sid;
	public int type;
	public String title;
	public String longTitle;
	public String introduction;
	public String imageUrl;
	public String iconUrl;
	public String releaseTime;

	public Special() {
	}
}
