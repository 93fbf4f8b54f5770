package com.synero.store.volleyimage;

import com.android.volley.s;
import com.umeng.fb.example.proguard.ib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileImageRequest extends ib {
	final UriImageLoader loader;

	FileImageRequest(UriImageLoader loader, String requestUrl, int maxWidth,
			int maxHeight) {
		super(requestUrl, maxWidth, maxHeight);
		this.loader = loader;
	}

	@Override
	public s p() {
		s result;
		try {
			InputStream is = new FileInputStream(d());
			result = new s(UriImageLoader.readStream(is), "UTF-8");
		} catch (IOException e) {
			// A missing or unreadable file gives a one-byte zero body, the same as the asset
			// request.
			result = new s(new byte[1], "UTF-8");
		}
		return result;
	}

}
