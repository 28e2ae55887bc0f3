package com.garsalio.saxvideoplayer.fragment;

import androidx.fragment.app.Fragment;

import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.ArrayList;

/** A list shown in a screen's fragment container, which the screen's menu sorts and acts on. */
public abstract class BaseListFragment extends Fragment {
    /**
     * The sorts reorder the fragment's own list in place.
     */
    public abstract void sortByNameAscending();

    public abstract void sortByNameDescending();

    public abstract void sortBySize();

    /**
     * The defaults do nothing and report no selection, for lists without multi-select.
     */
    public void updateVideos(ArrayList<VideoItem> videos) {
    }

    public int getSelectedCount() {
        return 0;
    }

    public void clearSelection() {
    }

    public void shareSelected() {
    }

    public void playSelected() {
    }

    public void deleteSelected() {
    }
}
