/*
 * Stores one download's progress as a LoadInfo row keyed by pid, the same key Apk uses, so at most
 * one row exists per store app.
 */
package com.synero.store.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Progress of one download, kept so that unfinished downloads can be resumed. completeSize runs
 * from 0 to countSize (1000).
 */
@DatabaseTable(tableName = "LoadInfo")
public class LoadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public String pid;
	@DatabaseField
	public String name;
	@DatabaseField
	public String packageName;
	@DatabaseField
	public String fileName;
	/**
	 * countSize and completeSize count progress steps and are kept apart from fileSize and
	 * currentSize. For example, completeSize 250 of 1000 means a quarter of the download is done.
	 */
	@DatabaseField
	public int countSize;
	@DatabaseField
	public int completeSize;
	@DatabaseField
	public long fileSize;
	@DatabaseField
	public long currentSize;
	@DatabaseField
	public String speed;
	@DatabaseField
	public int isChannel;

	public LoadInfo() {
	}

	/**
	 * fileSize and currentSize are not set here and stay at 0 until they are assigned separately.
	 */
	public LoadInfo(String name, String packageName, String fileName, int countSize, int completeSize, String speed, int isChannel, String pid) {
		this.name = name;
		this.packageName = packageName;
		this.fileName = fileName;
		this.countSize = countSize;
		this.completeSize = completeSize;
		this.speed = speed;
		this.isChannel = isChannel;
		this.pid = pid;
	}
}
