package com.android.volley.toolbox;

import com.android.volley.NetroidError;
import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.umeng.fb.example.proguard.HttpStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for Netroid's BasicNetwork: opens a request's connection
 * through the HTTP stack and reads a whole 2xx body.
 */
public class BasicNetwork {
	private final HttpStack stack;
	private final String charset;

	public BasicNetwork(HttpStack stack, String charset) {
		this.stack = stack;
		this.charset = charset;
	}

	public HttpURLConnection open(Request<?> request) throws IOException {
		return stack.openConnection(request.getUrl(), request.getHeaders());
	}

	/** GET; a status outside 2xx is a NetroidError. */
	public NetworkResponse performRequest(Request<?> request) throws IOException, NetroidError {
		// One attempt only: a timeout or bad status fails at once, whereas Netroid, like Volley,
		// retries by the request's retry policy.
		HttpURLConnection conn = open(request);
		try {
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new NetroidError("HTTP " + code + " for " + request.getUrl());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new NetworkResponse(out.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
