// Stand-in for the Dailymotion player SDK: events.GestureStartEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class o extends w {
    o(String payload) {
        super("gesture_start", payload);
    }
}
