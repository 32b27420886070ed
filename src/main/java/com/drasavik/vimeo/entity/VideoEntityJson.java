/*
 * Plain holder whose public fields Gson fills by name from the quality and url keys; the getters
 * only read them.
 */
package com.drasavik.vimeo.entity;

/**
 * One entry of the player config's progressive stream list, as Gson fills it.
 */
public class VideoEntityJson {
    public String quality;
    public String url;

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }
}
