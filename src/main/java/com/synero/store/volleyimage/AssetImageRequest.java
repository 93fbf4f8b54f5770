package com.synero.store.volleyimage;

import com.android.volley.s;
import com.umeng.fb.example.proguard.ib;

import java.io.IOException;
import java.io.InputStream;

class AssetImageRequest extends ib {
	final UriImageLoader loader;

	AssetImageRequest(UriImageLoader loader, String requestUrl, int maxWidth,
			int maxHeight) {
		super(requestUrl, maxWidth, maxHeight);
		this.loader = loader;
	}

	@Override
	public s p() {
		s result;
		try {
			InputStream stream = loader.assets.open(d());
			result = new s(UriImageLoader.readStream(stream), "UTF-8");
		} catch (IOException e) {
			// Any IOException, including a missing asset, gives a one-byte zero body instead of an
			// error.
			result = new s(new byte[1], "UTF-8");
		}
		return result;
	}
}
