/*
 * Loads an image from the file system: the path left after the sdcard prefix is opened directly as
 * a file and read fully into the response body.
 */
package com.synero.store.volleyimage;

import com.android.volley.NetworkResponse;
import com.umeng.fb.example.proguard.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileImageRequest extends ImageRequest {
	final UriImageLoader loader;

	FileImageRequest(UriImageLoader loader, String requestUrl, int maxWidth,
			int maxHeight) {
		super(requestUrl, maxWidth, maxHeight);
		this.loader = loader;
	}

	@Override
	public NetworkResponse perform() {
		NetworkResponse result;
		try {
			InputStream is = new FileInputStream(getUrl());
			result = new NetworkResponse(UriImageLoader.readStream(is), "UTF-8");
		} catch (IOException e) {
			// FileNotFoundException is an IOException, so a missing file also ends here with a
			// one-byte body.
			result = new NetworkResponse(new byte[1], "UTF-8");
		}
		return result;
	}

}
