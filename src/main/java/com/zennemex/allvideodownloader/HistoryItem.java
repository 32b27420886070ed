/*
 * Title and URL of one visited page, as HistoryDatabase stores and returns it.
 */
package com.zennemex.allvideodownloader;

public class HistoryItem {
    public String title;
    public String url;
}
