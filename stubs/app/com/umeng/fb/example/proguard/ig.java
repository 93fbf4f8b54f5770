package com.umeng.fb.example.proguard;

/**
 * Stand-in for Netroid's HttpClientStack (obfuscated ig), the stack for devices before API 9.
 * Apache HttpClient is not used here: it shares HurlStack's HttpURLConnection code.
 */
public class ig extends ii {

	public ig(String userAgent) {
		super(userAgent, null);
	}
}
