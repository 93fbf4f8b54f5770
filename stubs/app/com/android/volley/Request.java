package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Netroid's Request: a job that a RequestQueue runs on one of its worker
 * threads; the listener hears the outcome on the main thread, unless the request was cancelled.
 */
public abstract class Request<T> {
	private final String url;
	private final Map<String, String> headers = new HashMap<String, String>();
	private Listener<T> listener;
	private volatile boolean canceled;

	protected Request(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setListener(Listener<T> listener) {
		this.listener = listener;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Runs on a worker thread; the result goes to the listener's onSuccess. */
	protected abstract T execute(RequestQueue queue) throws Exception;

	void run(RequestQueue queue) {
		if (canceled) {
			return;
		}
		deliver(new Runnable() {
			public void run() {
				listener.onPreExecute();
			}
		});
		try {
			final T result = execute(queue);
			deliver(new Runnable() {
				public void run() {
					listener.onSuccess(result);
				}
			});
		} catch (Exception e) {
			final NetroidError error = e instanceof NetroidError ? (NetroidError) e : new NetroidError(e);
			deliver(new Runnable() {
				public void run() {
					listener.onError(error);
				}
			});
		}
	}

	protected void postProgress(final long total, final long current) {
		deliver(new Runnable() {
			public void run() {
				listener.onProgressChange(total, current);
			}
		});
	}

	private void deliver(final Runnable call) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!canceled && listener != null) {
					call.run();
				}
			}
		});
	}
}
