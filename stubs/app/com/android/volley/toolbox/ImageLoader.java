package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.android.volley.NetroidError;
import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.umeng.fb.example.proguard.ImageRequest;

/**
 * Stand-in for Netroid's ImageLoader: looks a URL up in the memory cache
 * (may be null), else queues the request that buildRequest() builds and caches the decoded bitmap.
 */
public class ImageLoader {
	public interface ImageCache {
		Bitmap getBitmap(String key);

		void putBitmap(String key, Bitmap bitmap);
	}

	/** onResponse(null) means "loading". */
	public interface ImageListener {
		void onResponse(Bitmap bitmap);

		void onError();
	}

	private final RequestQueue queue;
	private final ImageCache cache;

	public ImageLoader(RequestQueue queue, ImageCache cache) {
		this.queue = queue;
		this.cache = cache;
	}

	/** Shows the default image while loading, the error image on failure. */
	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
		return new ImageListener() {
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

	/** As getImageListener, with the bitmap's corners rounded. */
	public static ImageListener getRoundImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
		final ImageListener plain = getImageListener(view, defaultImageResId, errorImageResId);
		return new ImageListener() {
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

	/** Call on the main thread. */
	public void get(String url, final ImageListener listener, int maxWidth, int maxHeight) {
		// No main-thread check and no merging of requests in flight for the same key; the
		// library's loader throws off the main thread and batches such requests.
		final String key = maxWidth + "x" + maxHeight + ":" + url;
		Bitmap cached = cache == null ? null : cache.getBitmap(key);
		if (cached != null) {
			listener.onResponse(cached);
			return;
		}
		listener.onResponse(null);
		ImageRequest request = buildRequest(url, maxWidth, maxHeight);
		if (request == null) {
			listener.onError();
			return;
		}
		request.setListener(new Listener<Bitmap>() {
			public void onSuccess(Bitmap bitmap) {
				if (cache != null) {
					cache.putBitmap(key, bitmap);
				}
				listener.onResponse(bitmap);
			}

			public void onError(NetroidError error) {
				listener.onError();
			}
		});
		queue.add(request);
	}

	public ImageRequest buildRequest(String url, int maxWidth, int maxHeight) {
		return new ImageRequest(url, maxWidth, maxHeight);
	}
}
