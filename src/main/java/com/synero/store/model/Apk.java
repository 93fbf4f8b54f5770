package com.synero.store.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One app of the store, as the server sends it (field names are the JSON keys) and as the Apk
 * table keeps it. pid is the key everywhere.
 */
@DatabaseTable(tableName = "Apk")
public class Apk implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public String pid;
	@DatabaseField
	public String name;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public String versionName;
	@DatabaseField
	public String versionCode;
	@DatabaseField
	public String iconUrl;
	@DatabaseField
	public String appSize;
	@DatabaseField
	public String rating;
	@DatabaseField
	public String updateTime;
	@DatabaseField
	public String downNum;
	@DatabaseField
	public String introduction;
	@DatabaseField
	public String screenshot;
	@DatabaseField
	public String filePath;
	@DatabaseField
	public String nowVersion;
	@DatabaseField
	public String nowAppSize;
	@DatabaseField
	public int isAd;
	@DatabaseField
	public int isForce;
	@DatabaseField
	public int isOfficial;
	@DatabaseField
	public int isChannel;

	public Apk() {
	}

	/**
	 * Copies every field of from into to (used by the subclasses' converters).
	 */
	protected static void copy(Apk from, Apk to) {
		to.pid = from.pid;
		to.name = from.name;
		to.packageName = from.packageName;
		to.versionName = from.versionName;
		to.versionCode = from.versionCode;
		to.iconUrl = from.iconUrl;
		to.appSize = from.appSize;
		to.rating = from.rating;
		to.updateTime = from.updateTime;
		to.downNum = from.downNum;
		to.introduction = from.introduction;
		to.screenshot = from.screenshot;
		to.filePath = from.filePath;
		to.nowVersion = from.nowVersion;
		to.nowAppSize = from.nowAppSize;
		to.isAd = from.isAd;
		to.isForce = from.isForce;
		to.isOfficial = from.isOfficial;
		to.isChannel = from.isChannel;
	}
}
