// Stand-in for the Dailymotion player SDK: events.SeekedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ac extends w {
    private final String time;

    ac(String payload, String time) {
        super("seeked", payload);
        this.time = time;
    }
}
