/*
 * Wraps the JSON "list" array of Video objects; the list starts as an empty list rather than null.
 */
package com.zennemex.allvideodownloader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoListResponse {

    @Expose
    @SerializedName("list")
    private List<Video> list = new ArrayList<>();

    public List<Video> getList() {
        return list;
    }
}
