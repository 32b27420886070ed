/*
 * Event named "ad_timeupdate" that also keeps the time string it is given.
 */
package com.dailymotion.android.player.sdk.a;

public class e_2 extends w {
    private String a = null;

    e_2(String params, String time) {
        super("ad_timeupdate", params);

        this.a = time;
    }
}
