// Stand-in for AgentWeb: builds a WebView in the given container, with the given chrome and web
// clients behind their middlewares (each one's calls reach the next, then the WebView defaults).
package com.just.agentweb;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class AgentWeb {
    private final WebCreator webCreator;
    private final android.webkit.WebChromeClient webChromeClient;
    private final android.webkit.WebViewClient webViewClient;

    AgentWeb(CommonBuilder builder) {
        webCreator = new WebCreator(builder.context, builder.parent, builder.layoutParams);
        // The first middleware added is called first; the given client comes after the last one.
        android.webkit.WebChromeClient chrome = builder.webChromeClient;
        for (int i = builder.chromeMiddlewares.size() - 1; i >= 0; i--) {
            builder.chromeMiddlewares.get(i).next = chrome;
            chrome = builder.chromeMiddlewares.get(i);
        }
        webChromeClient = chrome;
        android.webkit.WebViewClient client = builder.webViewClient;
        for (int i = builder.clientMiddlewares.size() - 1; i >= 0; i--) {
            builder.clientMiddlewares.get(i).next = client;
            client = builder.clientMiddlewares.get(i);
        }
        webViewClient = client;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    void ready() {
        WebView webView = webCreator.create();
        // Only JavaScript is switched on in this stub, while AgentWeb's default settings also turn
        // on DOM storage, among other options.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * This stub has only STRICT_CHECK; AgentWeb also offers DEFAULT_CHECK.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    public static final class AgentBuilder {
        private final Context context;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(context, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder commonBuilder;

        IndicatorBuilder(CommonBuilder commonBuilder) {
            this.commonBuilder = commonBuilder;
        }

        // The stand-in draws no progress indicator.
        public CommonBuilder useDefaultIndicator() {
            return commonBuilder;
        }
    }

    public static final class CommonBuilder {
        final Context context;
        final ViewGroup parent;
        final ViewGroup.LayoutParams layoutParams;
        WebChromeClient webChromeClient = new WebChromeClient();
        WebViewClient webViewClient = new WebViewClient();
        final List<MiddlewareWebChromeBase> chromeMiddlewares = new ArrayList<>();
        final List<MiddlewareWebClientBase> clientMiddlewares = new ArrayList<>();

        CommonBuilder(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.context = context;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        // The stand-in adds no JavaScript interfaces of its own, so there is nothing to check.
        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        // The stand-in never hands a URL to another app, so unknown URLs are always kept in.
        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            chromeMiddlewares.add(middleware);
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            clientMiddlewares.add(middleware);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
