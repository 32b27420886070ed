// Stand-in for the Dailymotion player SDK: events.MenuDidShowEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class s extends w {
    s(String payload) {
        super("menu_did_show", payload);
    }
}
