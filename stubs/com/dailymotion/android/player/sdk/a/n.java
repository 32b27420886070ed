// Stand-in for the Dailymotion player SDK: events.GestureEndEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class n extends w {
    n(String payload) {
        super("gesture_end", payload);
    }
}
