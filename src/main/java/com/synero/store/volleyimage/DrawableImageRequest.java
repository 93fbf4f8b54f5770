/*
 * Loads an image from app resources: the text after the drawable prefix is parsed as a resource
 * id, decoded to a Bitmap through the loader's Resources, and re-encoded as PNG bytes for the
 * response.
 */
package com.synero.store.volleyimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.umeng.fb.example.proguard.ImageRequest;

class DrawableImageRequest extends ImageRequest {
	final UriImageLoader loader;

	DrawableImageRequest(UriImageLoader loader, String requestUrl,
			int maxWidth, int maxHeight) {
		super(requestUrl, maxWidth, maxHeight);
		this.loader = loader;
	}

	@Override
	public NetworkResponse perform() {
		NetworkResponse result;
		try {
			int resId = Integer.parseInt(getUrl());
			Bitmap bitmap = BitmapFactory.decodeResource(loader.res, resId);
			result = new NetworkResponse(UriImageLoader.bitmapToBytes(bitmap),
					"UTF-8");
		} catch (Exception e) {
			// Every exception lands here, so a non-numeric id such as "abc" and a null bitmap from
			// decodeResource, which fails inside bitmapToBytes, both end in a one-byte body.
			result = new NetworkResponse(new byte[1], "UTF-8");
		}
		return result;
	}
}
