// Stand-in for the Dailymotion player SDK: events.StartEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class af extends w {
    af(String payload) {
        super("start", payload);
    }
}
