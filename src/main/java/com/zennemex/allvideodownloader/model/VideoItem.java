/*
 * Immutable-size description of one video file in the download folder, built by MainScreenViews
 * with display-ready size and duration strings. Name and path can be changed afterwards;
 * everything else is fixed at construction.
 */
package com.zennemex.allvideodownloader.model;

/**
 * A video file of the download folder; size and duration are display texts.
 */
public class VideoItem {
    private String name;
    private String size;
    private String path;
    /**
     * Can be null when the file type couldn't be determined.
     */
    private String type;
    /**
     * Empty when no duration could be read.
     */
    private String duration;

    public VideoItem(String name, String size, String path, String type, String duration) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.type = type;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The player shows the file name as the title.
     */
    public String getTitle() {
        // Returns the same field as getName, so setName changes the title as well.
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }
}
