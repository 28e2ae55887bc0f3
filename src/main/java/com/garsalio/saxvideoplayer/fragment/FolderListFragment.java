/*
 * Loads the folders from MediaUtils when its view is created and shows them in a vertical list. A
 * tap stores the chosen folder as appState.currentFolder, which VideoListFragment lists, and then
 * opens FolderDetailActivity. The sort methods reorder the same list the adapter holds and then
 * refresh it.
 */
package com.garsalio.saxvideoplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.FolderDetailActivity;
import com.garsalio.saxvideoplayer.KxApp;
import com.garsalio.saxvideoplayer.R;
import com.garsalio.saxvideoplayer.adapter.FolderAdapter;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.model.FolderItem;

import java.util.ArrayList;
import java.util.Collections;

/** The folders that hold videos; a tap opens the folder's videos. */
public class FolderListFragment extends BaseListFragment {
    private ArrayList<FolderItem> folders = new ArrayList<>();
    private FolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        // Reloaded each time the view is created, replacing the earlier list; the adapter built
        // below gets this same list object.
        folders = MediaUtils.getFolders(requireContext());
        adapter = new FolderAdapter(folders, position -> {
            ((KxApp) requireContext().getApplicationContext()).appState.currentFolder = folders.get(position);
            startActivity(new Intent(getActivity(), FolderDetailActivity.class));
        });
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void sortByNameAscending() {
        // Case-insensitive: "alpha" sorts before "Beta".
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sortByNameDescending() {
        Collections.sort(folders, (a, b) -> b.getName().compareToIgnoreCase(a.getName()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sortBySize() {
        // Folders with the most videos come first; subtracting two non-negative list sizes cannot
        // overflow.
        Collections.sort(folders, (a, b) -> b.getVideos().size() - a.getVideos().size());
        adapter.notifyDataSetChanged();
    }
}
