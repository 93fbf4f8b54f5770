/*
 * Mutable record of one file found on storage: its size, path, optional display name and optional
 * icon, each readable and replaceable through a getter and setter pair.
 */
package com.synero.store.cleaner.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class FileListItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private long size;
	
	private String path;
	
	private String fileName;
	
	private Drawable mIcon;
	
	/**
	 * Leaves fileName null; the icon stays null under both constructors until setmIcon is called.
	 */
	public FileListItem(long size, String path) {
		this.size = size;
		this.path = path;
	}
	
	public FileListItem(long size, String path,String name) {
		this.size = size;
		this.path = path;
		this.fileName = name;
	}
	
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Drawable getmIcon() {
		return mIcon;
	}

	public void setmIcon(Drawable mIcon) {
		this.mIcon = mIcon;
	}

}
