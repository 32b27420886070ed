// Stand-in for AgentWeb: WebViewClient, the app's web client, placed after the middlewares.
package com.just.agentweb;

public class WebViewClient extends MiddlewareWebClientBase {
}
