// Stand-in for the Dailymotion player SDK: events.DurationChangeEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class j extends w {
    private final String duration;

    j(String payload, String duration) {
        super("durationchange", payload);
        this.duration = duration;
    }
}
