package com.garsalio.saxvideoplayer.model;

import java.util.ArrayList;

/**
 * A folder that holds videos: its name and its videos.
 */
public class FolderItem {
    private final String name;
    private final ArrayList<VideoItem> videos = new ArrayList<>();

    public FolderItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy; MediaUtils.getFolders fills a folder by adding to it.
     */
    public ArrayList<VideoItem> getVideos() {
        return videos;
    }
}
