// Stand-in for the Dailymotion player SDK: events.TimeUpdateEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ag extends w {
    private final String time;

    ag(String payload, String time) {
        super("timeupdate", payload);
        this.time = time;
    }
}
