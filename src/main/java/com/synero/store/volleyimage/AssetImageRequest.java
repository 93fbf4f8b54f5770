/*
 * Loads an image from the app's assets: the loader strips the assets prefix, and perform reads the
 * remaining path through the loader's AssetManager into an in-memory response body.
 */
package com.synero.store.volleyimage;

import com.android.volley.NetworkResponse;
import com.umeng.fb.example.proguard.ImageRequest;

import java.io.IOException;
import java.io.InputStream;

class AssetImageRequest extends ImageRequest {
	final UriImageLoader loader;

	AssetImageRequest(UriImageLoader loader, String requestUrl, int maxWidth,
			int maxHeight) {
		super(requestUrl, maxWidth, maxHeight);
		this.loader = loader;
	}

	@Override
	public NetworkResponse perform() {
		NetworkResponse result;
		try {
			InputStream stream = loader.assets.open(getUrl());
			result = new NetworkResponse(UriImageLoader.readStream(stream), "UTF-8");
		} catch (IOException e) {
			// A missing or unreadable asset yields a one-byte body instead of passing the
			// IOException on.
			result = new NetworkResponse(new byte[1], "UTF-8");
		}
		return result;
	}
}
