// Stand-in for the Dailymotion player SDK: events.MenuDidHideEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class r extends w {
    r(String payload) {
        super("menu_did_hide", payload);
    }
}
