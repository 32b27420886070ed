// Stand-in for the Dailymotion player SDK: events.VideoEndEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ai extends w {
    ai(String payload) {
        super("video_end", payload);
    }
}
