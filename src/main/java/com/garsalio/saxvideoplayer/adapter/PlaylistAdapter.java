/*
 * Shows the titles in the player screen's playlist. A tap goes through no listener: it seeks the
 * shared player straight to the tapped window and plays. This relies on the rows being in the same
 * order as the player's media items, which BackgroundAudioManager builds one per playlist entry.
 */
package com.garsalio.saxvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.BackgroundAudioManager;
import com.garsalio.saxvideoplayer.R;
import com.garsalio.saxvideoplayer.model.VideoItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the player screen's playlist panel; a tap plays that item of the current playlist.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    private final Context context;
    private List<VideoItem> items = new ArrayList<>();

    public PlaylistAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
        // The click listener is set once per holder when it is created and reads the position at
        // click time, so a recycled holder needs no new listener.
        holder.itemView.setOnClickListener(view -> {
            SimpleExoPlayer player = BackgroundAudioManager.getInstance().getPlayer();
            // The window index equals the row position; seeking to position 0 starts that item
            // from its beginning, and the media item transition callback then updates currentItem.
            player.seekTo(holder.getAdapterPosition(), 0);
            player.play();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
