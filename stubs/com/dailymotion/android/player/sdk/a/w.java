// Stand-in for the Dailymotion player SDK: PlayerEvent (events.PlayerEvent), the base of every
// player event, with the event name and the raw payload the page sent.
package com.dailymotion.android.player.sdk.a;

public abstract class w {
    private final String name;
    private final String payload;

    w(String name, String payload) {
        this.name = name;
        this.payload = payload;
    }
}
