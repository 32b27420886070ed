// Stand-in for the Dailymotion player SDK: events.AdPlayEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class c_2 extends w {
    c_2(String payload) {
        super("ad_play", payload);
    }
}
