/*
 * Click handler on the title row's clear-all link that opens the adapter's clear-all dialog;
 * attached to recycled title views.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class TitleClearAllListener implements OnClickListener {
	final PackageFileAdapter adapter;

	TitleClearAllListener(PackageFileAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View clk) {
		adapter.showClearAllDialog();
	}
}
