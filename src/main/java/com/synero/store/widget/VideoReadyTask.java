package com.synero.store.widget;

/**
 * Runs on the main thread when the page's video has ended: leaves full screen.
 */
class VideoReadyTask implements Runnable {

	final VideoEnabledWebView.VideoJsInterface jsInterface;

	VideoReadyTask(VideoEnabledWebView.VideoJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		VideoEnabledChromeClient client = jsInterface.webView.chromeClient;
		if (client != null) {
			client.onHideCustomView();
		}
	}
}
