/*
 * Wraps the JSON "list" array of Category objects; the list starts as an empty ArrayList rather
 * than null.
 */
package com.zennemex.allvideodownloader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryListResponse {

    @Expose
    @SerializedName("list")
    private List<Category> list = new ArrayList<>();

    public List<Category> getList() {
        return list;
    }
}
