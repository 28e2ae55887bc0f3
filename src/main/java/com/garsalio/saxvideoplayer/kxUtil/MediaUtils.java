/*
 * Queries MediaStore's external video table into VideoItem objects and groups them by parent
 * directory, alongside helpers for file names, content or path URIs, share intents and permission
 * checks. isPermissionGranted reads the context stored by init, so init must run before it.
 * getFolders builds on getAllVideos, and createShareIntent builds on getUri.
 */
package com.garsalio.saxvideoplayer.kxUtil;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.garsalio.saxvideoplayer.model.FolderItem;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's videos from MediaStore, and small file, permission and share helpers.
 */
public class MediaUtils {
    /**
     * Order matters: getAllVideos reads these columns by position, in the same order as
     * VideoItem's constructor parameters.
     */
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getFileName(String url) {
        return Uri.decode(url.substring(url.lastIndexOf('/') + 1));
    }

    public static String getFileFormat(String path) {
        String name = getFileName(path);
        // Text after the last dot of the decoded name, e.g. a.wav gives wav; a name without a dot
        // comes back whole.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static Uri getUri(VideoItem item) {
        if (item.getId() > 0) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId());
        }
        return Uri.parse(item.getPath());
    }

    public static Intent createShareIntent(Context context, VideoItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(item));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static ArrayList<VideoItem> getAllVideos(Context context) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null, null, null);
        // A null cursor yields an empty list.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                    cursor.getLong(4), cursor.getLong(5), cursor.getInt(6), cursor.getInt(7)));
        }
        cursor.close();
        return videos;
    }

    public static ArrayList<FolderItem> getFolders(Context context) {
        LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
        for (VideoItem video : getAllVideos(context)) {
            File dir = new File(video.getPath()).getParentFile();
            // Keyed by the full parent path, so two directories both named Movies on different
            // roots stay separate folders; the LinkedHashMap keeps first-seen order.
            FolderItem folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new FolderItem(dir.getName());
                folders.put(dir.getPath(), folder);
            }
            folder.getVideos().add(video);
        }
        return new ArrayList<>(folders.values());
    }
}
