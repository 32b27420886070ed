// Stand-in for the Dailymotion player SDK: events.VolumeChangeEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ak extends w {
    private final String volume;
    private final boolean muted;

    ak(String payload, String volume, boolean muted) {
        super("volumechange", payload);
        this.volume = volume;
        this.muted = muted;
    }
}
