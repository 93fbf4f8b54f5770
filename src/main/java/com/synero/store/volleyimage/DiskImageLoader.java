/*
 * A UriImageLoader whose only change is the cache policy: every request it builds expires after
 * ten days rather than the base class's ten minutes.
 */
package com.synero.store.volleyimage;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.RequestQueue;
import com.umeng.fb.example.proguard.ImageRequest;

import java.util.concurrent.TimeUnit;

class DiskImageLoader extends UriImageLoader {

	DiskImageLoader(RequestQueue queue, ImageLoader.ImageCache cache, Resources res,
			AssetManager manager) {
		super(queue, cache, res, manager);
	}

	@Override
	public void applyCachePolicy(ImageRequest request) {
		request.setCacheExpireTime(TimeUnit.DAYS, 10);
	}
}
