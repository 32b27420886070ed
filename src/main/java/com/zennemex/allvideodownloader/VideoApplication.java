/*
 * The Application class, set up once per process. onCreate registers the one static
 * DownloadCounter for DownloadManager's download-complete broadcast, and that registration stays
 * for the life of the process. The class also holds process-wide flags and the base URLs that
 * other classes read.
 */
package com.zennemex.allvideodownloader;

import android.app.Application;
import android.app.DownloadManager;
import android.content.IntentFilter;

/**
 * Registers the one DownloadCounter for finished downloads. The app has no purchase, so it is
 * never premium.
 */
public class VideoApplication extends Application {
    /**
     * Static, so the receiver that is registered and the one getDownloadCounter returns are always
     * the same object.
     */
    private static final DownloadCounter downloadCounter = new DownloadCounter();
    public static boolean rated;
    /** Base of the Dailymotion API, the player metadata and the Vimeo player pages; tests point them here. */
    public static String apiBaseUrl = "https://api.dailymotion.com/";
    public static String metadataUrl = "https://www.dailymotion.com/player/metadata/video";
    public static String vimeoPlayerUrl = "https://player.vimeo.com/video/";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on the Application context, so it is never tied to an activity and never
        // unregistered here.
        registerReceiver(downloadCounter, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void setRated(boolean rated) {
        VideoApplication.rated = rated;
    }

    public static boolean isPremium() {
        // Always false, whatever rated holds.
        return false;
    }

    public DownloadCounter getDownloadCounter() {
        return downloadCounter;
    }
}
