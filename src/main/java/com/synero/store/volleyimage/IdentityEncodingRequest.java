package com.synero.store.volleyimage;

import com.umeng.fb.example.proguard.ia;

class IdentityEncodingRequest extends ia {

	final EncodingImageLoader loader;

	IdentityEncodingRequest(EncodingImageLoader loader, String requestUrl,
			String cacheKey) {
		super(requestUrl, cacheKey);
		this.loader = loader;
	}

	@Override
	public void o() {
		// Asks the server for an uncompressed body; the header is added before delegating to
		// super.o().
		a("Accept-Encoding", "identity");
		super.o();
	}

}
