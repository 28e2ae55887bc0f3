/*
 * Grid adapter for theme swatches. Each cell is a TextView filled with the item's colour and
 * labelled when its index equals the stored theme index. A tap stores the new index through
 * PreferenceStore and rebinds every cell, so the label moves to the tapped swatch. BaseActivity
 * reads the index only in onCreate, so the theme changes only on screens created after the tap.
 */
package com.garsalio.saxvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.R;
import com.garsalio.saxvideoplayer.customizeUI.ColorItem;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme colours; a tap stores the colour's index as the theme and checks that colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private final Context context;
    private final PreferenceStore preferenceStore;
    /**
     * Starts empty, so the grid shows nothing until setItems is called; setItems keeps the
     * caller's list as it is.
     */
    private List<ColorItem> items = new ArrayList<>();

    public ColorAdapter(Context context) {
        this.context = context;
        preferenceStore = PreferenceStore.getInstance(context);
    }

    public void setItems(List<ColorItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColorItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setBackgroundColor(context.getColor(item.colorRes));
        // Read from the store on every bind rather than cached, so the full rebind after a tap
        // shows the new choice.
        view.setText(item.index == preferenceStore.getThemeIndex() ? context.getString(R.string.color_chosen) : "");
        view.setOnClickListener(v -> {
            preferenceStore.setThemeIndex(item.index);
            // A full refresh is used because both the previously chosen cell and the newly chosen
            // cell must change.
            notifyDataSetChanged();
        });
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
