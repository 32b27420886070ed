package com.just.agentweb;

import android.webkit.WebView;

/**
 * Keeps the WebView passed to the package-private constructor.
 */
public class s implements ay {
    private WebView a;

    s(WebView webView) {
        this.a = webView;
    }


}
