package com.synero.store.volleyimage;

import com.android.volley.toolbox.f;
import com.android.volley.u_2;
import com.umeng.fb.example.proguard.ia;

/**
 * Every request this loader creates is an IdentityEncodingRequest.
 */
class EncodingImageLoader extends f {

	EncodingImageLoader(u_2 queue, int queueSize) {
		super(queue, queueSize);
	}

	@Override
	public ia b(String requestUrl, String cacheKey) {
		return new IdentityEncodingRequest(this, requestUrl, cacheKey);
	}

}
