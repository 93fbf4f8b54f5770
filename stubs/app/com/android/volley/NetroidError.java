package com.android.volley;

/**
 * Stand-in for Netroid's NetroidError (a Volley fork, not served): the failure handed to a
 * listener's onError, a(NetroidError).
 */
public class NetroidError extends Exception {
	private static final long serialVersionUID = 1L;

	public NetroidError(String message) {
		super(message);
	}

	public NetroidError(Throwable cause) {
		super(cause);
	}
}
