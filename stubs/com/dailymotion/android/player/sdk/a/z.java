// Stand-in for the Dailymotion player SDK: events.ProgressEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class z extends w {
    private final String time;

    z(String payload, String time) {
        super("progress", payload);
        this.time = time;
    }
}
