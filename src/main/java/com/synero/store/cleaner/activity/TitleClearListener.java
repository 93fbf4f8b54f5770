/*
 * Click handler on the title row's clear-all link that opens the adapter's clear-all dialog;
 * attached to newly inflated title views.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class TitleClearListener implements OnClickListener {
	final PackageFileAdapter adapter;

	TitleClearListener(PackageFileAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View clk) {
		adapter.showClearAllDialog();
	}
}
