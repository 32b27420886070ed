// Stand-in for the Dailymotion player SDK: events.ControlChangeEvent, made by x.
package com.dailymotion.android.player.sdk.a;

public class i extends w {
    private final boolean controls;

    i(String payload, boolean controls) {
        super("controlschange", payload);
        this.controls = controls;
    }
}
