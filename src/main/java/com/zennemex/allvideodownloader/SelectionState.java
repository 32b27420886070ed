/*
 * Holds one process-wide object, created lazily, that the screens share for data that outlives any
 * single screen. The video map and selected-path list are final and handed out live, so callers
 * read and change them in place. homeVideos and categories stay null until someone sets them.
 */
package com.zennemex.allvideodownloader;

import com.zennemex.allvideodownloader.model.Category;
import com.zennemex.allvideodownloader.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * App-wide state kept while the process lives: the browser home's videos, the channels, each
 * channel's videos by channel id, and the selection of My downloads' video files.
 */
public class SelectionState {
    /**
     * Lives as long as the process; nothing here resets it.
     */
    private static SelectionState instance;

    public boolean selectionMode;
    public boolean selectionActive;
    /**
     * Live list of file paths; MainScreenViews deletes these files and then clears the list.
     */
    private final List<String> selectedPaths = new ArrayList<>();
    private final HashMap<String, LinkedList<Video>> videoMap = new HashMap<>();
    private ArrayList<Video> homeVideos;
    private List<Category> categories;

    /**
     * Created on the first call; every later call returns the same object. There is no locking
     * around the null check.
     */
    public static SelectionState getInstance() {
        if (instance == null) {
            instance = new SelectionState();
        }
        return instance;
    }

    public List<String> getSelectedPaths() {
        // Returns the list itself, not a copy, so changes made by the caller are seen by every
        // screen.
        return selectedPaths;
    }

    public HashMap<String, LinkedList<Video>> getVideoMap() {
        return videoMap;
    }

    public ArrayList<Video> getHomeVideos() {
        // Null until setHomeVideos has been called.
        return homeVideos;
    }

    public void setHomeVideos(ArrayList<Video> homeVideos) {
        this.homeVideos = homeVideos;
    }

    public List<Category> getCategories() {
        // Null until setCategories has been called.
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
