// Stand-in for the Dailymotion player SDK: events.FullScreenToggleRequestedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class l extends w {
    l(String payload) {
        super("fullscreen_toggle_requested", payload);
    }
}
