package com.zennemex.allvideodownloader;

import android.app.Application;
import android.app.DownloadManager;
import android.content.IntentFilter;

/**
 * Registers the one DownloadCounter for finished downloads. The app has no purchase, so it is
 * never premium.
 */
public class VideoApplication extends Application {
    private static final DownloadCounter downloadCounter = new DownloadCounter();
    public static boolean rated;

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(downloadCounter, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void setRated(boolean rated) {
        VideoApplication.rated = rated;
    }

    public static boolean isPremium() {
        return false;
    }

    public DownloadCounter getDownloadCounter() {
        return downloadCounter;
    }
}
