package com.synero.store.volleyimage;

import com.umeng.fb.example.proguard.FileDownloadRequest;

class IdentityEncodingRequest extends FileDownloadRequest {

	final EncodingImageLoader loader;

	IdentityEncodingRequest(EncodingImageLoader loader, String requestUrl,
			String cacheKey) {
		super(requestUrl, cacheKey);
		this.loader = loader;
	}

	@Override
	public void prepare() {
		// Asks the server for an uncompressed body; the header is added before delegating to
		// super.prepare().
		addHeader("Accept-Encoding", "identity");
		super.prepare();
	}

}
