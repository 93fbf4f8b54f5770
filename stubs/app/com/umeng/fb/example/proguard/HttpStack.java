package com.umeng.fb.example.proguard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Stand-in for Netroid's HttpStack (moved into the app's package by ProGuard):
 * opens a connection for a URL with the given request headers.
 */
public interface HttpStack {
	HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException;
}
