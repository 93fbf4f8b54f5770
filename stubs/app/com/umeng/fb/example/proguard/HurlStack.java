package com.umeng.fb.example.proguard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for Netroid's HurlStack: HttpURLConnection with the given user agent.
 * It honours the http.proxyHost/http.proxyPort system properties.
 */
public class HurlStack implements HttpStack {
	private final String userAgent;
	private final SSLSocketFactory sslSocketFactory;

	public HurlStack(String userAgent, SSLSocketFactory sslSocketFactory) {
		this.userAgent = userAgent;
		this.sslSocketFactory = sslSocketFactory;
	}

	public HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are fixed at 15 seconds in this stub, whereas Volley's HurlStack takes
		// them from the request's own timeout.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("User-Agent", userAgent);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		if (sslSocketFactory != null && conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
		}
		return conn;
	}
}
