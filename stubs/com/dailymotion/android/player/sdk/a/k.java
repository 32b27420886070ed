// Stand-in for the Dailymotion player SDK: events.EndEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class k extends w {
    k(String payload) {
        super("end", payload);
    }
}
