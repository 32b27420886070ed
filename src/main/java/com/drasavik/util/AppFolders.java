/*
 * Holds the folder names used under external storage, as plain static strings. appFolder and
 * pictureFolder hold the two values. The other fields are aliases, and each one copies its
 * source's value once, when the class is first initialised. Readers therefore see a later change
 * only in the fields that are assigned too.
 */
package com.drasavik.util;

/**
 * Folder names under external storage. Videos (downloads and saves) go straight into the app
 * folder, pictures into its picture folder; every name read for one of the two has its value.
 * Home_Ac sets appFolder from app_name and pictureFolder again on start.
 */
public class AppFolders {
    public static String appFolder = "All Video Downloader";
    /**
     * Each alias copies appFolder's value at class initialisation, so a later assignment to
     * appFolder reaches an alias only if that alias is assigned as well.
     */
    public static String rootFolder = appFolder;
    public static String folderName = appFolder;
    public static String downloadDirectory = appFolder;
    public static String DOWNLOAD_FOLDER = appFolder;
    public static String pictureFolder = "Wp Image";
    /**
     * Copies pictureFolder once at class initialisation, just as the appFolder aliases copy
     * theirs.
     */
    public static String picturesFolder = pictureFolder;

    /**
     * Defines prepareVideo, which hands each video URL of the page to the "browser" interface.
     */
    public static String facebookScript = "javascript:function prepareVideo() {"
            + " var v = document.querySelectorAll('video, [data-store]');"
            + " for (var i = 0; i < v.length; i++) {"
            + " var src = v[i].currentSrc || v[i].src;"
            + " if (!src && v[i].dataset.store) { try { src = JSON.parse(v[i].dataset.store).src; } catch (e) {} }"
            + " if (/^http/.test(src)) browser.getVideoData(src);"
            + " } }";
}
