/*
 * Chrome client for MsgInfoActivity's video-capable WebView that turns page-load progress into UI
 * changes: once progress passes 40 it reveals the apk item view and hides the loading view, and it
 * passes each value to the progress bar.
 */
package com.synero.store.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synero.store.widget.VideoEnabledChromeClient;
import com.synero.store.widget.VideoEnabledWebView;

class WebProgressClient extends VideoEnabledChromeClient
{
    final MsgInfoActivity activity;

    WebProgressClient(MsgInfoActivity activity, View contentView, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView)
    {
        super(contentView, videoLayout, loadingView, webView);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i)
    {
        Log.i("test", (new StringBuilder()).append(i).toString());
        // Testing for INVISIBLE (4) makes the swap run once, since afterwards the item view is
        // VISIBLE (0) and the loading view GONE (8). Example: progress 35 changes nothing, 41
        // swaps.
        if (i > 40 && activity.apkItemView.getVisibility() == 4)
        {
            activity.apkItemView.setVisibility(0);
            activity.loadingView.setVisibility(8);
        }
        // Below API 14 the bar is left as is.
        if (android.os.Build.VERSION.SDK_INT >= 14)
        {
            activity.progressBar.setProgress(i);
        }
    }
}
