/*
 * WebView client that returns false for every URL, which tells the WebView to load the link itself
 * rather than handing it to the system to open elsewhere.
 */
package com.synero.store.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoRedirectWebViewClient extends WebViewClient
{

    final MsgInfoActivity activity;

    NoRedirectWebViewClient(MsgInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        return false;
    }
}
