// Stand-in for AgentWeb: MiddlewareWebClientBase, a web client that hands each call the app
// overrides on to the next client in the chain (the WebView default at the end).
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class MiddlewareWebClientBase extends android.webkit.WebViewClient {
    android.webkit.WebViewClient next = new android.webkit.WebViewClient();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return next.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        next.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        next.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        next.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        next.doUpdateVisitedHistory(view, url, isReload);
    }
}
