/*
 * Copies AppFolders' app and picture folder names into the status saver's fields the first time
 * this class loads, and keeps that copy.
 */
package com.drasavik.util;

/**
 * The status saver's folders: the same ones AppFolders names, so its copies show in My downloads.
 */
public class FolderConfig {
    public static String folderName = AppFolders.appFolder;
    public static String subFolderName = AppFolders.pictureFolder;
}
