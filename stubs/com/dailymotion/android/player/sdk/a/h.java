// Stand-in for the Dailymotion player SDK: events.ChromeCastRequestedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class h extends w {
    h(String payload) {
        super("chromecast_requested", payload);
    }
}
