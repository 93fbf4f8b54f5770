package com.android.volley;

/**
 * Stand-in for Netroid's Listener (obfuscated o): a() = onPreExecute, a(T) = onSuccess,
 * a(NetroidError) = onError, a(long,long) = onProgressChange. All are called on the main thread.
 */
public abstract class o<T> {

	public void a() {
	}

	public abstract void a(T result);

	public void a(NetroidError error) {
	}

	public void a(long total, long current) {
	}
}
