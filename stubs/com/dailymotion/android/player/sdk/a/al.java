// Stand-in for the Dailymotion player SDK: events.WatchLaterRequestedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class al extends w {
    al(String payload) {
        super("watch_later_requested", payload);
    }
}
