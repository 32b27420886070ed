// Stand-in for the Dailymotion player SDK: events.LikeRequestedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class p extends w {
    p(String payload) {
        super("like_requested", payload);
    }
}
