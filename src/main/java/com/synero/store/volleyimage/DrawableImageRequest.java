package com.synero.store.volleyimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.s;
import com.umeng.fb.example.proguard.ib;

class DrawableImageRequest extends ib {
	final UriImageLoader loader;

	DrawableImageRequest(UriImageLoader loader, String requestUrl,
			int maxWidth, int maxHeight) {
		super(requestUrl, maxWidth, maxHeight);
		this.loader = loader;
	}

	@Override
	public s p() {
		s result;
		try {
			int resId = Integer.parseInt(d());
			Bitmap bitmap = BitmapFactory.decodeResource(loader.res, resId);
			result = new s(UriImageLoader.bitmapToBytes(bitmap),
					"UTF-8");
		} catch (Exception e) {
			result = new s(new byte[1], "UTF-8");
		}
		return result;
	}
}
