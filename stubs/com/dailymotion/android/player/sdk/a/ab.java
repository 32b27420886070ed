// Stand-in for the Dailymotion player SDK: events.QualityChangeEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ab extends w {
    private final String quality;

    ab(String payload, String quality) {
        super("qualitychange", payload);
        this.quality = quality;
    }
}
