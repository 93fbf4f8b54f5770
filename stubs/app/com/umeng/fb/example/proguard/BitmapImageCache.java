package com.umeng.fb.example.proguard;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Stand-in for Netroid's BitmapImageCache: the ImageLoader's memory cache, an
 * LruCache holding at most maxSize bytes of bitmaps.
 */
public class BitmapImageCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapImageCache(int maxSize) {
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
