/*
 * Keeps the Context passed to its constructor in a private field.
 */
package com.synero.store.cleaner.util;

import android.content.Context;

public class ContextHolder {

	private Context context;
	
	public ContextHolder(Context context) {
		this.context = context;
	}
}
