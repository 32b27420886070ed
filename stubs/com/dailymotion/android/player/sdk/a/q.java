// Stand-in for the Dailymotion player SDK: events.LoadedMetaDataEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class q extends w {
    q(String payload) {
        super("loadedmetadata", payload);
    }
}
