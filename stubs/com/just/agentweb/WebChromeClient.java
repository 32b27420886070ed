// Stand-in for AgentWeb: WebChromeClient, the app's chrome client, placed after the middlewares.
package com.just.agentweb;

public class WebChromeClient extends MiddlewareWebChromeBase {
}
