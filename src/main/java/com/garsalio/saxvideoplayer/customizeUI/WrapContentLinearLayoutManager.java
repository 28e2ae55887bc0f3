package com.garsalio.saxvideoplayer.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager of the player screen's playlist panel.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Behaves exactly as LinearLayoutManager with the given orientation and direction.
        super(context, orientation, reverseLayout);
    }
}
