// Stand-in for the Dailymotion player SDK: events.PlayingEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class y extends w {
    y(String payload) {
        super("playing", payload);
    }
}
