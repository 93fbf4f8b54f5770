/*
 * Holds one installed app both as a row of the AppInfo table, which ORMLite maps through the
 * annotated fields, and as a Serializable object. The setters fill it and the two getters read it
 * back.
 */
package com.synero.store.model;

import android.graphics.drawable.Drawable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An app installed on the device.
 */
@DatabaseTable(tableName = "AppInfo")
public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The database generates this id when the row is created, so a new object keeps 0 until it is
	 * saved.
	 */
	@DatabaseField(generatedId = true)
	public int _id;
	@DatabaseField
	public String appName;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public String versionName;
	@DatabaseField
	public String versionCode;
	@DatabaseField
	public String appSize;
	@DatabaseField
	public String location;
	/**
	 * This field is never stored, because it has no DatabaseField. Being transient also keeps it
	 * out of Java serialization, so a copy that is loaded or deserialized has no icon.
	 */
	public transient Drawable appIcon;

	public AppInfo() {
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
