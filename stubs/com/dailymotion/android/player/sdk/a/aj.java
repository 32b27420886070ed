// Stand-in for the Dailymotion player SDK: events.VideoStartEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class aj extends w {
    private final String replay;

    aj(String payload, String replay) {
        super("video_start", payload);
        this.replay = replay;
    }
}
