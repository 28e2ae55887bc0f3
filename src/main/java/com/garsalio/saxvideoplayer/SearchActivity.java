/*
 * Loads every video once when created, then filters that list in memory on each text change,
 * matching the trimmed, lower-cased query as a substring of each lower-cased title. An empty query
 * shows no results rather than all of them. A tap plays a copy of the current results from the
 * tapped position through BaseActivity.play.
 */
package com.garsalio.saxvideoplayer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.adapter.VideoAdapter;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.ArrayList;
import java.util.HashSet;

/** Lists the videos whose title contains the typed text; a tap plays that video. */
public class SearchActivity extends BaseActivity {
    private final ArrayList<VideoItem> results = new ArrayList<>();
    private ArrayList<VideoItem> allVideos;
    private VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        allVideos = MediaUtils.getAllVideos(this);
        // A copy is passed because the next search clears and refills results, while the playlist
        // must stay fixed. The fresh empty set means no row shows as selected.
        adapter = new VideoAdapter(results, new HashSet<>(), (position, longPress) -> play(new ArrayList<>(results), position));
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        EditText field = findViewById(R.id.search_field);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "  Beach " searches for "beach", which matches the title "My
                // Beach Trip".
                search(s.toString().trim().toLowerCase());
            }
        });
    }

    private void search(String query) {
        results.clear();
        if (!query.isEmpty()) {
            for (VideoItem video : allVideos) {
                // Videos without a title never match.
                if (video.getTitle() != null && video.getTitle().toLowerCase().contains(query)) {
                    results.add(video);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
