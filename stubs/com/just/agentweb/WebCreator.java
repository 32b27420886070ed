// Stand-in for AgentWeb: WebCreator, which puts the WebView into its parent container.
package com.just.agentweb;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebCreator {
    private final Context context;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private WebView webView;

    WebCreator(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.context = context;
        this.parent = parent;
        this.layoutParams = layoutParams;
    }

    WebView create() {
        webView = new WebView(context);
        // The WebView goes into the parent bare here; AgentWeb first wraps it in a frame that also
        // holds the progress indicator.
        parent.addView(webView, layoutParams);
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
