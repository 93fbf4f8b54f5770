package com.android.volley;

/**
 * Stand-in for Netroid's NetworkResponse (obfuscated s): a response body and its charset.
 */
public class s {
	public final byte[] data;
	public final String charset;

	public s(byte[] data, String charset) {
		this.data = data;
		this.charset = charset;
	}
}
