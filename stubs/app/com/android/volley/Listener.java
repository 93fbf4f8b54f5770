package com.android.volley;

/**
 * Stand-in for Netroid's Listener. All are called on the main thread.
 */
public abstract class Listener<T> {

	public void onPreExecute() {
	}

	public abstract void onSuccess(T result);

	public void onError(NetroidError error) {
	}

	public void onProgressChange(long total, long current) {
	}
}
