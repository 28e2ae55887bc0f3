/*
 * Binds video rows: the title, the duration and size text, a thumbnail that Glide loads from the
 * file path, and the activated state for members of the selection set. It uses the caller's list
 * and set directly, so the owner changes them and then notifies the adapter. Short and long taps
 * both go to one listener, with a flag that leaves the owner to choose between playing and
 * selecting.
 */
package com.garsalio.saxvideoplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garsalio.saxvideoplayer.R;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.List;
import java.util.Set;

/** Video cells with a thumbnail; selected videos show activated. */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position, boolean longPress);
    }

    private final List<VideoItem> videos;
    /**
     * Membership decides the activated look and is checked on each bind, so a change shows only
     * after the row is rebound.
     */
    private final Set<VideoItem> selected;
    private final OnItemClickListener listener;

    public VideoAdapter(List<VideoItem> videos, Set<VideoItem> selected, OnItemClickListener listener) {
        this.videos = videos;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.details.setText(video.getDuration() + "  " + video.getFileSize());
        holder.itemView.setActivated(selected.contains(video));
        // Glide ties the load to the thumbnail view, so a recycled row's earlier request gives way
        // to this one.
        Glide.with(holder.thumbnail).load(video.getPath()).into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), false));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemClick(holder.getAdapterPosition(), true);
            // Returning true consumes the long press, so a short click is not delivered as well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView details;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgThumbnail);
            title = view.findViewById(R.id.txtTitle);
            details = view.findViewById(R.id.txtDetails);
        }
    }
}
