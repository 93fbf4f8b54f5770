/*
 * WebView that exposes a JavaScript bridge named _VideoEnabledWebView to loaded pages and keeps
 * any VideoEnabledChromeClient it is given so it can report fullscreen state. Each load method
 * registers the bridge once before delegating to WebView, so the page being loaded can call
 * onVideoReady. That call hands a VideoReadyTask to the main thread. Setting a chrome client also
 * turns JavaScript on.
 */
package com.synero.store.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
	public class VideoJsInterface {
		final VideoEnabledWebView webView = VideoEnabledWebView.this;

		public VideoJsInterface() {
		}

		@JavascriptInterface
		public void onVideoReady() {
			Log.d("___", "GOT IT");
			// Bridge methods run on a WebView background thread, so the task is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new VideoReadyTask(this));

		}
	}

	VideoEnabledChromeClient chromeClient;

	public boolean isVideoFullscreen() {
		// False until a VideoEnabledChromeClient has been set.
		return chromeClient != null && chromeClient.isVideoFullscreen();
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client) {

		getSettings().setJavaScriptEnabled(true);
		// A client of another type is still installed, but chromeClient keeps any earlier
		// VideoEnabledChromeClient.
		if (client instanceof VideoEnabledChromeClient) {
			chromeClient = (VideoEnabledChromeClient) client;
		}
		super.setWebChromeClient(client);
	}

	private boolean jsInterfaceAdded = false;

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		injectJsInterface();
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		injectJsInterface();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {

		injectJsInterface();
		super.loadUrl(url);

	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		injectJsInterface();
		super.loadUrl(url, additionalHttpHeaders);

	}

	/**
	 * The flag stops repeated loads from registering the bridge again. A registration takes effect
	 * from the next page load, which is why it runs before each super call.
	 */
	private void injectJsInterface() {
		if (!jsInterfaceAdded) {
			this.addJavascriptInterface(new VideoJsInterface(),
					"_VideoEnabledWebView");
			jsInterfaceAdded = true;
		}
	}

}
