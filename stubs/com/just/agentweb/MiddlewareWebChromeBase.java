// Stand-in for AgentWeb: MiddlewareWebChromeBase, a chrome client that hands each call the app
// overrides on to the next client in the chain (the WebView default at the end).
package com.just.agentweb;

import android.webkit.WebView;

public class MiddlewareWebChromeBase extends android.webkit.WebChromeClient {
    android.webkit.WebChromeClient next = new android.webkit.WebChromeClient();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        next.onReceivedTitle(view, title);
    }
}
