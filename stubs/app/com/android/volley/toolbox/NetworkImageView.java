package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Netroid's NetworkImageView: an ImageView that shows the image of the last URL set
 * with a(url, loader); replies for an earlier URL (a recycled list row) are dropped.
 */
public class NetworkImageView extends ImageView {
	private String url;
	private int defaultImageResId;
	private int errorImageResId;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
	}

	public void setErrorImageResId(int errorImageResId) {
		this.errorImageResId = errorImageResId;
	}

	/** setImageUrl */
	public void setImageUrl(final String url, ImageLoader loader) {
		this.url = url;
		loader.get(url, new ImageLoader.ImageListener() {
			public void onResponse(Bitmap bitmap) {
				if (!url.equals(NetworkImageView.this.url)) {
					return;
				}
				if (bitmap != null) {
					setImageBitmap(bitmap);
				} else if (defaultImageResId != 0) {
					setImageResource(defaultImageResId);
				}
			}

			public void onError() {
				if (url.equals(NetworkImageView.this.url) && errorImageResId != 0) {
					setImageResource(errorImageResId);
				}
			}
		}, 0, 0);
	}
}
