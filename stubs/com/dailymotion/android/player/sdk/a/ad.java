// Stand-in for the Dailymotion player SDK: events.SeekingEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ad extends w {
    private final String time;

    ad(String payload, String time) {
        super("seeking", payload);
        this.time = time;
    }
}
