// Stand-in for Crashlytics Answers: logs each custom event to logcat instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static Answers instance;

    /**
     * Always builds its own instance here; the library's getInstance depends on Fabric having been
     * started with the Answers kit.
     */
    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }
}
