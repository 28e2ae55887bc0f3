package com.garsalio.saxvideoplayer.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for the settings colour grid.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        // Adds nothing to GridLayoutManager; spanCount is the number of columns.
        super(context, spanCount);
    }
}
