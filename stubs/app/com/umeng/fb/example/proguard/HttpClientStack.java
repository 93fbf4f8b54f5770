package com.umeng.fb.example.proguard;

/**
 * Stand-in for Netroid's HttpClientStack, the stack for devices before API 9.
 * Apache HttpClient is not used here: it shares HurlStack's HttpURLConnection code.
 */
public class HttpClientStack extends HurlStack {

	public HttpClientStack(String userAgent) {
		super(userAgent, null);
	}
}
