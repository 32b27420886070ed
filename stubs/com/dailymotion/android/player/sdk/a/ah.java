// Stand-in for the Dailymotion player SDK: events.VideoChangeEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ah extends w {
    ah(String payload) {
        super("videochange", payload);
    }
}
