/*
 * Gson-mapped video record. Each field takes its JSON key from @SerializedName, so renaming a
 * field leaves the JSON format unchanged.
 */
package com.zennemex.allvideodownloader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

    /**
     * id and title have no initial value, so unlike the empty-string fields below they start as
     * null.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("country")
    private String country = "";

    @Expose
    @SerializedName("language")
    private String language = "";

    @Expose
    @SerializedName("thumbnail_480_url")
    private String thumbnailUrl = "";

    /**
     * Both totals are doubles, so fractional or very large JSON numbers still parse; a total that
     * is never set stays 0.0.
     */
    @Expose
    @SerializedName("likes_total")
    private double likesTotal;

    @Expose
    @SerializedName("views_total")
    private double viewsTotal;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public double getLikesTotal() {
        return likesTotal;
    }

    public double getViewsTotal() {
        return viewsTotal;
    }
}
