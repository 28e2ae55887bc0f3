/*
 * Puts a dimmed, touch-absorbing layer with a centered spinner over an activity's content view and
 * removes it again; both methods find the layer by one view tag, so at most one is present.
 */
package com.garsalio.saxvideoplayer.kxUtil;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A plain loading overlay over an activity's content, shown while an ad is about to appear.
 */
public class AdLoadingHelper {
    private static final String TAG = "ad_loading";

    public static void showLoading(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A repeat call while the layer is shown returns early, so layers never stack.
        if (content.findViewWithTag(TAG) != null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setTag(TAG);
        overlay.setBackgroundColor(0x99000000);
        // Being clickable, the layer takes the taps meant for the views beneath it.
        overlay.setClickable(true);
        overlay.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hideLoading(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View overlay = content.findViewWithTag(TAG);
        if (overlay != null) {
            content.removeView(overlay);
        }
    }
}
