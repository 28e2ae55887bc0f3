/*
 * Shows the videos of appState.currentFolder in one or two columns, depending on the grid-view
 * preference, and runs the multi-select flow. Outside multi-select, a short tap plays a copy of
 * the list from that position. A long press, or any tap once multi-select is on, toggles the video
 * in the selection set, which the adapter reads to mark rows, and then notifies the host activity.
 * The host's menu then drives the selection actions, each of which works on the selected videos in
 * current list order.
 */
package com.garsalio.saxvideoplayer.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.AppState;
import com.garsalio.saxvideoplayer.BaseActivity;
import com.garsalio.saxvideoplayer.KxApp;
import com.garsalio.saxvideoplayer.R;
import com.garsalio.saxvideoplayer.adapter.VideoAdapter;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/** The videos of the current folder, as a list or a grid; a long press starts multi-select. */
public class VideoListFragment extends BaseListFragment {
    /**
     * The adapter holds this very list and the selected set, so both are changed in place before
     * the adapter is notified.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Keyed on VideoItem equality, so a selection survives sorting; updateVideos drops entries
     * that are no longer listed.
     */
    private final HashSet<VideoItem> selected = new HashSet<>();
    private VideoAdapter adapter;
    private AppState appState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appState = ((KxApp) requireContext().getApplicationContext()).appState;
        // With no current folder, the list stays empty.
        if (appState.currentFolder != null) {
            videos.addAll(appState.currentFolder.getVideos());
        }
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        int columns = PreferenceStore.getInstance(requireContext()).isGridView() ? 2 : 1;
        view.setLayoutManager(new GridLayoutManager(getContext(), columns));
        adapter = new VideoAdapter(videos, selected, this::onItemClick);
        view.setAdapter(adapter);
        // Asks the host to rebuild its options menu for this list.
        requireActivity().invalidateOptionsMenu();
        return view;
    }

    private void onItemClick(int position, boolean longPress) {
        if (!appState.multiSelectMode && !longPress) {
            ((BaseActivity) requireActivity()).play(new ArrayList<>(videos), position);
            return;
        }
        VideoItem video = videos.get(position);
        // remove returns false when the video was not selected, so this single call either
        // unselects the video or falls through to add it, which makes a toggle.
        if (!selected.remove(video)) {
            selected.add(video);
        }
        adapter.notifyItemChanged(position);
        // The first selection turns multi-select on and rebuilds the menu; later toggles skip this
        // step.
        if (!appState.multiSelectMode) {
            appState.multiSelectMode = true;
            requireActivity().invalidateOptionsMenu();
        }
        ((BaseActivity) requireActivity()).onSelectionChanged();
    }

    /**
     * Returns the selection in list order rather than the set's hash order, so sharing and playing
     * follow the on-screen order: with list A, B, C and C then A selected, it gives A, C.
     */
    private ArrayList<VideoItem> getSelected() {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (VideoItem video : videos) {
            if (selected.contains(video)) {
                list.add(video);
            }
        }
        return list;
    }

    @Override
    public void sortByNameAscending() {
        Collections.sort(videos, (a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sortByNameDescending() {
        Collections.sort(videos, (a, b) -> b.getTitle().compareToIgnoreCase(a.getTitle()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sortBySize() {
        // Largest file first.
        Collections.sort(videos, (a, b) -> Long.compare(b.getSize(), a.getSize()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateVideos(ArrayList<VideoItem> list) {
        videos.clear();
        videos.addAll(list);
        // Keeps only the selections still present in the new list.
        selected.retainAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    public void clearSelection() {
        // Empties the selection and rebinds every row, so none stays activated.
        selected.clear();
        adapter.notifyDataSetChanged();
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void shareSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (VideoItem video : getSelected()) {
            uris.add(MediaUtils.getUri(video));
        }
        // One send intent carries all the content URIs; the chooser lets the user pick the target
        // app.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, getString(R.string.browse_share_videos)));
    }

    /**
     * Plays the selection from its first item; BaseActivity.play reads index 0, so at least one
     * video must be selected.
     */
    @Override
    public void playSelected() {
        ((BaseActivity) requireActivity()).play(getSelected(), 0);
    }

    @Override
    public void deleteSelected() {
        ContentResolver resolver = requireContext().getContentResolver();
        // videos itself is not changed here; the host receives the remaining list through
        // onVideosUpdated.
        ArrayList<VideoItem> left = new ArrayList<>(videos);
        for (VideoItem video : getSelected()) {
            // Each video is removed in turn from the file system, the media store, the remaining
            // list and the current folder.
            new File(video.getPath()).delete();
            resolver.delete(MediaUtils.getUri(video), null, null);
            left.remove(video);
            if (appState.currentFolder != null) {
                appState.currentFolder.getVideos().remove(video);
            }
        }
        // Sets the shared refresh flag for any screen that reads it.
        appState.refreshRequired = true;
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.onVideosUpdated(left);
        activity.onSelectionChanged();
    }
}
