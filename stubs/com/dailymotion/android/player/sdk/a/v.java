// Stand-in for the Dailymotion player SDK: events.PlaybackReadyEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class v extends w {
    v(String payload) {
        super("playback_ready", payload);
    }
}
