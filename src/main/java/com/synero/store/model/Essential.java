/*
 * Parsed from a server reply as one entry of Collation.essential, with its apps in apklist.
 */
package com.synero.store.model;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of apps.
 */
public class Essential implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public List<Apk> apklist;

	public Essential() {
	}
}
