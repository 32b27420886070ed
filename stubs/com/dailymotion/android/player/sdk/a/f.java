// Stand-in for the Dailymotion player SDK: events.AddToCollectionRequestedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class f extends w {
    f(String payload) {
        super("add_to_collection_requested", payload);
    }
}
