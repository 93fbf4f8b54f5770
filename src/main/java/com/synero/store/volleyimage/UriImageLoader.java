/*
 * Picks an image source from the URL's prefix: buildRequest maps assets, sdcard and drawable URLs
 * to request classes that read local data, and http URLs to an ordinary network ImageRequest. Each
 * built request then passes through applyCachePolicy, which subclasses override to change expiry.
 * The local request classes read res and assets from this loader and use the two static helpers to
 * turn streams and bitmaps into byte arrays.
 */
package com.synero.store.volleyimage;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.RequestQueue;
import com.umeng.fb.example.proguard.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class UriImageLoader extends ImageLoader {

	public static final String ASSETS_PREFIX = "assets://";
	public static final String SDCARD_PREFIX = "sdcard://";
	public static final String DRAWABLE_PREFIX = "drawable://";
	public static final String HTTP_PREFIX = "http://";
	/**
	 * Read directly by the request classes in this package to open resources and assets.
	 */
	Resources res;
	AssetManager assets;

	public UriImageLoader(RequestQueue queue, ImageCache cache, Resources res,
			AssetManager manager) {
		super(queue, cache);
		this.res = res;
		this.assets = manager;
	}

	@Override
	public ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight) {
		ImageRequest request;
		if (requestUrl.startsWith(ASSETS_PREFIX)) {
			request = new AssetImageRequest(this,
					requestUrl.substring(ASSETS_PREFIX.length()), maxWidth,
					maxHeight);
		} else if (requestUrl.startsWith(SDCARD_PREFIX)) {
			// File requests ignore the caller's size and always use 150 by 150.
			request = new FileImageRequest(this,
					requestUrl.substring(SDCARD_PREFIX.length()), 150, 150);
		} else if (requestUrl.startsWith(DRAWABLE_PREFIX)) {
			request = new DrawableImageRequest(this,
					requestUrl.substring(DRAWABLE_PREFIX.length()), maxWidth,
					maxHeight);
		} else if (requestUrl.startsWith(HTTP_PREFIX)) {
			request = new ImageRequest(requestUrl, maxWidth, maxHeight);
		} else {
			return null;
		}

		applyCachePolicy(request);
		return request;
	}

	public void applyCachePolicy(ImageRequest request) {
		request.setCacheExpireTime(TimeUnit.MINUTES, 10);
	}

	public static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[16 * 1024];
		for (;;) {
			int n = is.read(buffer, 0, buffer.length);
			if (n == -1) {
				break;
			}
			baos.write(buffer, 0, n);
		}
		baos.flush();
		return baos.toByteArray();
	}

	public static byte[] bitmapToBytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] resoult = baos.toByteArray();
		return resoult;
	}
}
