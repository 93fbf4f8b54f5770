package com.synero.store.volleyimage;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.android.volley.toolbox.h;
import com.android.volley.u_2;
import com.umeng.fb.example.proguard.ib;

import java.util.concurrent.TimeUnit;

/**
 * Same prefix routing as UriImageLoader, but every request gets ten days instead of the base ten
 * minutes.
 */
class MemoryImageLoader extends UriImageLoader {

	MemoryImageLoader(u_2 queue, h.b cache, Resources res,
			AssetManager manager) {
		super(queue, cache, res, manager);
	}

	@Override
	public void applyCachePolicy(ib request) {
		request.a(TimeUnit.DAYS, 10);
	}
}
