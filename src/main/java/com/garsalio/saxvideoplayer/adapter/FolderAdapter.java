/*
 * Binds each folder to a row showing its name and a plural-aware count of its videos, and forwards
 * taps as the row's current adapter position. It keeps the caller's list, so sorting that list and
 * then calling notifyDataSetChanged reorders the rows.
 */
package com.garsalio.saxvideoplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.R;
import com.garsalio.saxvideoplayer.model.FolderItem;

import java.util.List;

/** Rows of folders: the name and the number of videos. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<FolderItem> folders;
    private final OnItemClickListener listener;

    public FolderAdapter(List<FolderItem> folders, OnItemClickListener listener) {
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FolderItem folder = folders.get(position);
        holder.name.setText(folder.getName());
        int count = folder.getVideos().size();
        // count is both the plural selector and the format argument: 1 picks the singular string,
        // while 5 picks the plural form and fills in 5.
        holder.count.setText(holder.itemView.getResources().getQuantityString(R.plurals.browse_video_count, count, count));
        // The position is read when the row is clicked, not when it is bound, so it stays correct
        // after rows move; it is NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the two text views once, so binding a row does not search for them again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
            count = view.findViewById(R.id.txtCount);
        }
    }
}
