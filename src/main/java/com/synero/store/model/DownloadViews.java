package com.synero.store.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The download part of a list row: action button, download/downloading panels, size, speed and
 * progress bar.
 */
public class DownloadViews {
	public TextView actionView;
	public View downloadView;
	public View downloadingView;
	public TextView sizeView;
	public TextView speedView;
	public ProgressBar progressBar;

	public DownloadViews() {
	}
}
