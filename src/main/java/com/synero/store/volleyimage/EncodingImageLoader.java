/*
 * A FileDownloader whose requests are IdentityEncodingRequests, so each download asks the server
 * for an uncompressed body; queue and queueSize go straight to the superclass.
 */
package com.synero.store.volleyimage;

import com.android.volley.toolbox.FileDownloader;
import com.android.volley.RequestQueue;
import com.umeng.fb.example.proguard.FileDownloadRequest;

class EncodingImageLoader extends FileDownloader {

	EncodingImageLoader(RequestQueue queue, int queueSize) {
		super(queue, queueSize);
	}

	@Override
	public FileDownloadRequest buildRequest(String requestUrl, String cacheKey) {
		return new IdentityEncodingRequest(this, requestUrl, cacheKey);
	}

}
