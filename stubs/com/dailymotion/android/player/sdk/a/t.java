// Stand-in for the Dailymotion player SDK: events.PauseEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class t extends w {
    t(String payload) {
        super("pause", payload);
    }
}
