/*
 * Keeps the WebView handed to its package-private constructor, as a WebLifeCycle.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class s implements WebLifeCycle {
    private WebView a;

    s(WebView webView) {
        this.a = webView;
    }


}
