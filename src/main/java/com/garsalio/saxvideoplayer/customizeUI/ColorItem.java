package com.garsalio.saxvideoplayer.customizeUI;

/**
 * A theme colour in the settings grid: its colour resource and its theme index.
 */
public class ColorItem {

    public final int colorRes;
    /**
     * The stored theme index, which selects the theme from BaseActivity's theme list.
     */
    public final int index;

    public ColorItem(int colorRes, int index) {
        this.colorRes = colorRes;
        this.index = index;
    }
}
