// Stand-in for the Dailymotion player SDK: events.ShareRequestedEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class ae extends w {
    ae(String payload) {
        super("share_requested", payload);
    }
}
