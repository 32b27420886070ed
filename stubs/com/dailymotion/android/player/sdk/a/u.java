// Stand-in for the Dailymotion player SDK: events.PlayEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class u extends w {
    u(String payload) {
        super("play", payload);
    }
}
