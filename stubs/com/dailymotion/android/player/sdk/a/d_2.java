// Stand-in for the Dailymotion player SDK: events.AdStartEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class d_2 extends w {
    d_2(String payload) {
        super("ad_start", payload);
    }
}
