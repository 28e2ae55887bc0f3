package com.garsalio.saxvideoplayer;

import com.garsalio.saxvideoplayer.model.FolderItem;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.ArrayList;

/**
 * State shared by the screens for the life of the process; KxApp holds the one instance.
 */
public class AppState {
    public VideoService videoService;
    public VideoItem currentVideo;
    public ArrayList<VideoItem> playlist = new ArrayList<>();
    /**
     * When set, the next service connection plays the playlist from index 0 and opens the player.
     */
    public boolean playOnServiceConnect;
    public boolean refreshRequired;
    public boolean multiSelectMode;
    public FolderItem currentFolder;
}
