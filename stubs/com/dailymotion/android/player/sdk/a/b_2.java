// Stand-in for the Dailymotion player SDK: events.AdPauseEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class b_2 extends w {
    b_2(String payload) {
        super("ad_pause", payload);
    }
}
