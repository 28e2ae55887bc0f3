/*
 * Reads and writes the list-or-grid choice, theme index, background audio switch and screen
 * orientation in one private preferences file named settings.
 */
package com.garsalio.saxvideoplayer.kxUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The user's settings, kept in SharedPreferences.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper, but every wrapper uses the same file, so a value set through
     * one is seen through the next.
     */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public boolean isGridView() {
        return prefs.getBoolean("grid_view", false);
    }

    public void setGridView(boolean gridView) {
        // apply saves in the background, while later reads see the new value at once.
        prefs.edit().putBoolean("grid_view", gridView).apply();
    }

    public int getThemeIndex() {
        return prefs.getInt("theme_index", 0);
    }

    public void setThemeIndex(int themeIndex) {
        prefs.edit().putInt("theme_index", themeIndex).apply();
    }

    public boolean isBackgroundAudioEnabled() {
        return prefs.getBoolean("background_audio", false);
    }

    public void setBackgroundAudioEnabled(boolean enabled) {
        prefs.edit().putBoolean("background_audio", enabled).apply();
    }

    public int getScreenOrientation() {
        return prefs.getInt("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public void setScreenOrientation(int orientation) {
        prefs.edit().putInt("screen_orientation", orientation).apply();
    }
}
