package com.android.volley;

/**
 * Stand-in for Netroid's NetworkResponse: a response body and its charset.
 */
public class NetworkResponse {
	public final byte[] data;
	public final String charset;

	public NetworkResponse(byte[] data, String charset) {
		this.data = data;
		this.charset = charset;
	}
}
