// Stand-in for the Dailymotion player SDK: PlayerWebView, a WebView that loads the embed player
// page of a video, sends it commands once its API is ready, and hands its events to a listener.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dailymotion.android.player.sdk.a.w;
import com.dailymotion.android.player.sdk.a.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerWebView extends WebView {
    /** The embed page of a video is this base followed by the video id. */
    public static String embedUrl = "https://www.dailymotion.com/embed/video/";

    private final List<String> pendingCommands = new ArrayList<>();
    private boolean apiReady;
    private PlayerEventListener playerEventListener;

    public PlayerWebView(Context context) {
        super(context);
        init();
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JavascriptBridge(), "dmpNativeBridge");
    }

    public void load(String videoId, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(embedUrl + videoId).buildUpon();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        apiReady = false;
        loadUrl(builder.build().toString());
    }

    public void play() {
        command("play()");
    }

    public void pause() {
        command("pause()");
    }

    public void setFullscreenButton(boolean fullscreen) {
        command("setFullscreen(" + fullscreen + ")");
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        playerEventListener = listener;
    }

    // Commands given before the page's player is ready wait for its "apiready" event.
    private void command(String call) {
        if (apiReady) {
            evaluateJavascript("player." + call, null);
        } else {
            pendingCommands.add(call);
        }
    }

    // payload is the query-string form the page sends, e.g. "event=fullscreen_toggle_requested&...".
    private void handleEvent(String payload) {
        Map<String, String> eventParams = new HashMap<>();
        for (String pair : payload.split("&")) {
            String[] keyValue = pair.split("=", 2);
            eventParams.put(Uri.decode(keyValue[0]), keyValue.length > 1 ? Uri.decode(keyValue[1]) : "");
        }
        String eventName = eventParams.get("event");
        if (eventName == null) {
            return;
        }
        if (eventName.equals("apiready")) {
            apiReady = true;
            for (String call : pendingCommands) {
                evaluateJavascript("player." + call, null);
            }
            pendingCommands.clear();
        }
        w event = new x().a(eventName, eventParams, payload);
        if (playerEventListener != null) {
            playerEventListener.onEvent(event);
        }
    }

    public interface PlayerEventListener {
        void onEvent(w event);
    }

    // Called by the page's script on the bridge thread; the event is handled on the UI thread.
    class JavascriptBridge {
        @JavascriptInterface
        public void triggerEvent(final String payload) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleEvent(payload);
                }
            });
        }
    }
}
