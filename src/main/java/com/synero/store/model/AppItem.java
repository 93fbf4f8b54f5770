package com.synero.store.model;

/**
 * One boot-start receiver of an app; checked = enabled.
 */
public class AppItem {
	public boolean checked;
	public String packageName;
	public String name;

	public AppItem() {
	}
}
