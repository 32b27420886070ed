// Stand-in for the Dailymotion player SDK: events.QualitiesAvailableEvent, made by x.
package com.dailymotion.android.player.sdk.a;

import java.util.List;

public class aa extends w {
    private final List<String> qualities;

    aa(String payload, List<String> qualities) {
        super("qualitiesavailable", payload);
        this.qualities = qualities;
    }
}
