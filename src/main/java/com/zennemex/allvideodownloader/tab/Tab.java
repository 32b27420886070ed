/*
 * Holds a tab's title and url behind accessors plus a public int id; it implements Serializable
 * for Java object serialization.
 */
package com.zennemex.allvideodownloader.tab;

import java.io.Serializable;

public class Tab implements Serializable {
    private String title;

    private String url;

    public int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
