// Stand-in for the Dailymotion player SDK: events.AdEndEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class a_2 extends w {
    a_2(String payload) {
        super("ad_end", payload);
    }
}
