package com.synero.store.model;

import java.io.Serializable;

/**
 * An installed package as sent to the server's update check.
 */
public class PackageMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	public String packageName;
	public String versionCode;

	public PackageMsg() {
	}
}
