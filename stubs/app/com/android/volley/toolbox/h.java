package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.android.volley.NetroidError;
import com.android.volley.o;
import com.android.volley.u_2;
import com.umeng.fb.example.proguard.ib;

/**
 * Stand-in for Netroid's ImageLoader (obfuscated toolbox.h): looks a URL up in the memory cache
 * (h.b, may be null), else queues the request that b() builds and caches the decoded bitmap.
 */
public class h {
	/** ImageCache */
	public interface b {
		Bitmap getBitmap(String key);

		void putBitmap(String key, Bitmap bitmap);
	}

	/** ImageListener: onResponse(null) means "loading". */
	public interface d {
		void onResponse(Bitmap bitmap);

		void onError();
	}

	private final u_2 queue;
	private final b cache;

	public h(u_2 queue, b cache) {
		this.queue = queue;
		this.cache = cache;
	}

	/** getImageListener: shows the default image while loading, the error image on failure. */
	public static d a(final ImageView view, final int defaultImageResId, final int errorImageResId) {
		return new d() {
			public void onResponse(Bitmap bitmap) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}

			public void onError() {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}
		};
	}

	/** As a(), with the bitmap's corners rounded. */
	public static d b(ImageView view, int defaultImageResId, int errorImageResId) {
		final d plain = a(view, defaultImageResId, errorImageResId);
		return new d() {
			public void onResponse(Bitmap bitmap) {
				plain.onResponse(bitmap == null ? null : round(bitmap));
			}

			public void onError() {
				plain.onError();
			}
		};
	}

	static Bitmap round(Bitmap bitmap) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return out;
	}

	/** get: call on the main thread. */
	public void a(String url, final d listener, int maxWidth, int maxHeight) {
		final String key = maxWidth + "x" + maxHeight + ":" + url;
		Bitmap cached = cache == null ? null : cache.getBitmap(key);
		if (cached != null) {
			listener.onResponse(cached);
			return;
		}
		listener.onResponse(null);
		ib request = b(url, maxWidth, maxHeight);
		if (request == null) {
			listener.onError();
			return;
		}
		request.setListener(new o<Bitmap>() {
			public void a(Bitmap bitmap) {
				if (cache != null) {
					cache.putBitmap(key, bitmap);
				}
				listener.onResponse(bitmap);
			}

			public void a(NetroidError error) {
				listener.onError();
			}
		});
		queue.add(request);
	}

	/** buildRequest */
	public ib b(String url, int maxWidth, int maxHeight) {
		return new ib(url, maxWidth, maxHeight);
	}
}
