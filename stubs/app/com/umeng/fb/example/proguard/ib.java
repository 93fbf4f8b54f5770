package com.umeng.fb.example.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetroidError;
import com.android.volley.Request;
import com.android.volley.s;
import com.android.volley.u_2;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Netroid's ImageRequest (obfuscated ib): gets the image bytes from p() (subclasses
 * read assets, files or resources there), else from the queue's disk cache or over HTTP, and
 * decodes them with BitmapFactory, scaled down by powers of two towards maxWidth x maxHeight.
 */
public class ib extends Request<Bitmap> {
	private final int maxWidth;
	private final int maxHeight;
	private long cacheExpireMillis;

	public ib(String url, int maxWidth, int maxHeight) {
		super(url);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/** setCacheExpireTime */
	public void a(TimeUnit unit, int amount) {
		cacheExpireMillis = unit.toMillis(amount);
	}

	/** perform: null means "fetch d() over the network". */
	public s p() {
		return null;
	}

	@Override
	protected Bitmap execute(u_2 queue) throws Exception {
		s response = p();
		if (response == null) {
			byte[] cached = queue.diskCache == null ? null : queue.diskCache.get(d());
			if (cached != null) {
				response = new s(cached, "UTF-8");
			} else {
				response = queue.network.a(this);
				if (queue.diskCache != null && cacheExpireMillis > 0) {
					queue.diskCache.put(d(), response.data, System.currentTimeMillis() + cacheExpireMillis);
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
			throw new NetroidError("Not an image: " + d());
		}
		return bitmap;
	}
}
