package com.umeng.fb.example.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetroidError;
import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Netroid's ImageRequest: gets the image bytes from perform() (subclasses
 * read assets, files or resources there), else from the queue's disk cache or over HTTP, and
 * decodes them with BitmapFactory, scaled down by powers of two towards maxWidth x maxHeight.
 */
public class ImageRequest extends Request<Bitmap> {
	private final int maxWidth;
	private final int maxHeight;
	private long cacheExpireMillis;

	public ImageRequest(String url, int maxWidth, int maxHeight) {
		super(url);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	public void setCacheExpireTime(TimeUnit unit, int amount) {
		cacheExpireMillis = unit.toMillis(amount);
	}

	/** null means "fetch getUrl() over the network". */
	public NetworkResponse perform() {
		return null;
	}

	@Override
	protected Bitmap execute(RequestQueue queue) throws Exception {
		NetworkResponse response = perform();
		if (response == null) {
			byte[] cached = queue.diskCache == null ? null : queue.diskCache.get(getUrl());
			if (cached != null) {
				response = new NetworkResponse(cached, "UTF-8");
			} else {
				response = queue.network.performRequest(this);
				if (queue.diskCache != null && cacheExpireMillis > 0) {
					queue.diskCache.put(getUrl(), response.data, System.currentTimeMillis() + cacheExpireMillis);
				}
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
		int sample = 1;
		while (maxWidth > 0 && maxHeight > 0 && options.outWidth / (sample * 2) >= maxWidth
				&& options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
		if (bitmap == null) {
			throw new NetroidError("Not an image: " + getUrl());
		}
		return bitmap;
	}
}
