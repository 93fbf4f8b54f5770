/*
 * Click handler that finishes the PackageFileActivity given to its constructor, closing that
 * screen.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	final PackageFileActivity activity;

    BackClickListener(PackageFileActivity appActivity) {
    	this.activity = appActivity;
    }

    public void onClick(View view) {
    	this.activity.finish();
    }
}
