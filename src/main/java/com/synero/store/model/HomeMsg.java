package com.synero.store.model;

import java.io.Serializable;

/**
 * A news item of the home message list; img may be relative to the server.
 */
public class HomeMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mid;
	public String title;
	public String description;
	public String img;

	public HomeMsg() {
	}
}
