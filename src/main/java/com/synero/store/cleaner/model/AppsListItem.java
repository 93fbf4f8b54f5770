/*
 * Immutable record of one installed app's cache: package name, display label, icon and cache size
 * in bytes, all set once in the constructor and only read back through getters.
 */
package com.synero.store.cleaner.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppsListItem implements Serializable{

	private long cacheSize;
	
	private String packageName;
	
	private String applicationName;
	
	private Drawable applicationIcon;
	
	/**
	 * Cache size as given by the caller; PackageStatsObserver fills it from
	 * PackageStats.cacheSize.
	 */
	public AppsListItem(String packageName,String applicationName,Drawable applicationIcon, long cacheSize) {
		
		this.cacheSize = cacheSize;
		
		this.packageName = packageName;
		
		this.applicationName = applicationName;
		
		this.applicationIcon = applicationIcon;
		
	}

	public Drawable getApplicationIcon() {
		return applicationIcon;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public String getPackageName() {
		return packageName;
	}
}
