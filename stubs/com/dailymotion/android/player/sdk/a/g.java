// Stand-in for the Dailymotion player SDK: events.ApiReadyEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class g extends w {
    g(String payload) {
        super("apiready", payload);
    }
}
