/*
 * Broadcast receiver for finished downloads that adds one to the stored "down_count". It saves the
 * new count through Home_Ac.saveInt and shows it on Home_Ac's static badge views when they exist.
 * Example: a stored count of 2 plus one finished download gives 3, and the badge reads "3".
 */
package com.zennemex.allvideodownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zennemex.allviewshere.Home_Ac;

/**
 * Counts the downloads finished since My downloads was last opened: each one raises the stored
 * "down_count" that Home_Ac reads and shows it on Home_Ac's badge.
 */
public class DownloadCounter extends BroadcastReceiver {
    /**
     * Static mirror of the last value written; it is used as the fallback when the preference
     * holds no count yet.
     */
    public static int count;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts from the stored count, which survives a restart of the app.
        count = context.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getInt("down_count", count) + 1;
        Home_Ac.saveInt(context, "down_count", count);
        // The badge views are static fields of Home_Ac. While they are null only the stored count
        // changes, and the badge can show it later.
        if (Home_Ac.badgeFrame != null) {
            Home_Ac.badgeText.setText("" + count);
            Home_Ac.badgeFrame.setVisibility(View.VISIBLE);
        }
    }
}
