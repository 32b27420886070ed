package com.drasavik.util;

import android.content.Context;

import com.zennemex.allvideodownloader.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;

public class FileUtils {

    /**
     * The length the server gives for url, read on the calling thread: -1 when it sends none, 0
     * when the lookup fails. The connection is closed either way.
     */
    public static long getContentLength(String url) {
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            return connection.getContentLength();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    // Falls back to a timestamp when the URL has no "/...mp4" name.
    public static String getFileNameFromUrl(String url) {
        // The timestamp is kept when substring throws: url null, no ".mp4", or the last ".mp4"
        // before the last "/". e.g. "a/b/clip.mp4" gives "clip".
        String name = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
        try {
            name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".mp4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns "" when there is no context. Steps are powers of 1024: 2048 bytes gives 2.0 in the
     * KiB string, and 3145728 gives 3.0 in the MiB string.
     */
    public static String formatSize(long sizeBytes, Context context) {
        if (context == null) {
            return "";
        }
        if (sizeBytes < 1024L) {
            return String.format(context.getString(R.string.app_size_b), (double) sizeBytes);
        }
        if (sizeBytes < Math.pow(1024.0d, 2.0d)) {
            return String.format(context.getString(R.string.app_size_kib), sizeBytes / 1024.0d);
        } else if (sizeBytes < Math.pow(1024.0d, 3.0d)) {
            return String.format(context.getString(R.string.app_size_mib), sizeBytes / Math.pow(1024.0d, 2.0d));
        } else {
            return String.format(context.getString(R.string.app_size_gib), sizeBytes / Math.pow(1024.0d, 3.0d));
        }
    }
}
