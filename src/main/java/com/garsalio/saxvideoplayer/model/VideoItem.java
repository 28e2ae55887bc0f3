/*
 * Holds one video's MediaStore values and turns the raw duration, date, byte count and dimensions
 * into display strings.
 */
package com.garsalio.saxvideoplayer.model;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One video: its path and title, and the MediaStore values shown in the info dialog.
 */
public class VideoItem {
    private long id;
    private String path;
    private String title;
    private long durationMs;
    private long dateAddedSec;
    private long size;
    private int width;
    private int height;

    /**
     * Leaves id at 0, which makes MediaUtils.getUri fall back to the path.
     */
    public VideoItem() {
    }

    public VideoItem(long id, String path, String title, long durationMs, long dateAddedSec, long size, int width, int height) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.durationMs = durationMs;
        this.dateAddedSec = dateAddedSec;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public String getDuration() {
        // Milliseconds become whole seconds before formatting, e.g. 90500 gives 01:30.
        return DateUtils.formatElapsedTime(durationMs / 1000);
    }

    public String getDateAdded() {
        // MediaStore dates are in seconds, while Date wants milliseconds.
        return DateFormat.getDateInstance().format(new Date(dateAddedSec * 1000));
    }

    public String getFileSize() {
        double value = size;
        int unit = 0;
        // Divides by 1024 at most three times, stopping at GB; e.g. 3145728 bytes go to 3072 KB
        // then 3.0 MB, and 500 stays 500.0 B.
        while (value >= 1024 && unit < 3) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, new String[]{"B", "KB", "MB", "GB"}[unit]);
    }

    public String getResolution() {
        return width + "x" + height;
    }
}
