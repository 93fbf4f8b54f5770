/*
 * Shows a web page's full-screen video in place of the page. WebView calls onShowCustomView with
 * the video's view: it is added to videoLayout, contentView is hidden, and the state flag and
 * listener are set. onHideCustomView undoes this only while the flag is set, tells WebView through
 * the saved callback, and drops both references. getVideoLoadingProgressView hands back the
 * supplied loading view, or the default when none was given.
 */
package com.synero.store.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web page's full-screen video in videoLayout in place of contentView, and tells the
 * listener when full screen starts and ends. The page's video end comes back through
 * VideoEnabledWebView's script interface.
 */
public class VideoEnabledChromeClient extends WebChromeClient {

	public interface FullscreenListener {
		void onFullscreenToggle(boolean fullscreen);
	}

	private final View contentView;
	private final ViewGroup videoLayout;
	private final View loadingView;
	private final VideoEnabledWebView webView;
	/**
	 * Guards onHideCustomView, so a hide without a matching show, or a repeated hide, does
	 * nothing.
	 */
	private boolean videoFullscreen;
	private View videoView;
	private CustomViewCallback videoCallback;
	private FullscreenListener fullscreenListener;

	public VideoEnabledChromeClient(View contentView, ViewGroup videoLayout, View loadingView,
			VideoEnabledWebView webView) {
		this.contentView = contentView;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
		this.webView = webView;
	}

	public boolean isVideoFullscreen() {
		return videoFullscreen;
	}

	public void setFullscreenToggleListener(FullscreenListener listener) {
		fullscreenListener = listener;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoFullscreen = true;
		videoView = view;
		videoCallback = callback;
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// INVISIBLE rather than GONE keeps the content's place in the layout while the video
		// covers it.
		contentView.setVisibility(View.INVISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		if (webView != null) {
			// The page reports the end of its video through the interface the web view adds.
			webView.loadUrl("javascript:(function(){var v=document.getElementsByTagName('video')[0];"
					+ "if(v){v.addEventListener('ended',function(){_VideoEnabledWebView.onVideoReady();});}})()");
		}
		if (fullscreenListener != null) {
			fullscreenListener.onFullscreenToggle(true);
		}
	}

	@Override
	public void onHideCustomView() {
		if (!videoFullscreen) {
			return;
		}
		videoFullscreen = false;
		videoLayout.setVisibility(View.INVISIBLE);
		// Removes the video's view before showing the content again, so it does not stay on top.
		videoLayout.removeView(videoView);
		contentView.setVisibility(View.VISIBLE);
		if (videoCallback != null) {
			// Tells WebView the custom view is gone, so it can leave full-screen mode.
			videoCallback.onCustomViewHidden();
		}
		// Cleared so a later show starts from nothing and the old view is not held.
		videoView = null;
		videoCallback = null;
		if (fullscreenListener != null) {
			fullscreenListener.onFullscreenToggle(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView == null) {
			// Without a supplied view, WebChromeClient's default applies.
			return super.getVideoLoadingProgressView();
		}
		loadingView.setVisibility(View.VISIBLE);
		return loadingView;
	}
}
