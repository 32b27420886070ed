// Stand-in for the Dailymotion player SDK: events.GenericPlayerEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class m extends w {
    m(String payload) {
        super("_generic_", payload);
    }
}
