/*
 * Robolectric fakes: bindVideoService makes binds to VideoService return a live service's binder,
 * and addVideos swaps MediaStore's provider for an in-memory one built from given paths whose rows
 * vanish once deleted by id.
 */
package com.garsalio.saxvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared test setup: a bindable VideoService and a MediaStore that holds given video files.
 */
public class TestSupport {

    static void bindVideoService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate before its binder is registered for
        // the VideoService intent.
        VideoService service = Robolectric.setupService(VideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VideoService.class),
                new ComponentName(app, VideoService.class), service.onBind(new Intent()));
    }

    /** MediaStore then holds exactly these files, with ids 1.., sizes and durations growing with the index. */
    static void addVideos(String... paths) {
        // Registered under the MediaStore authority, so each query or delete on a MediaStore URI
        // lands here whatever its path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(paths));
    }

    private static class MediaProvider extends ContentProvider {
        /**
         * Deleted entries become null rather than being removed, so the remaining paths keep their
         * index and id.
         */
        private final ArrayList<String> paths;

        MediaProvider(String[] paths) {
            // Copied so deletions never write through to the caller's varargs array.
            this.paths = new ArrayList<>(Arrays.asList(paths));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns are the caller's projection; MatrixCursor drops values for other columns,
            // and URI, selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                if (path == null) {
                    continue;
                }
                // The title drops only the last extension: /sdcard/x.tar.gz gives x.tar; a path
                // without a slash is used whole.
                String name = path.substring(path.lastIndexOf('/') + 1);
                MatrixCursor.RowBuilder row = cursor.newRow();
                // Values follow the index: the second path (i = 1) gets id 2, 120000 ms, 2 MiB and
                // date 1600000001.
                row.add(MediaStore.Video.Media._ID, i + 1).add(MediaStore.Video.Media.DATA, path)
                        .add(MediaStore.Video.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""))
                        .add(MediaStore.Video.Media.DURATION, (i + 1) * 60000L)
                        .add(MediaStore.Video.Media.DATE_ADDED, 1600000000L + i)
                        .add(MediaStore.Video.Media.SIZE, (i + 1) * 1048576L)
                        .add(MediaStore.Video.Media.WIDTH, 1280).add(MediaStore.Video.Media.HEIGHT, 720);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Id n maps back to index n - 1; ids out of range or already deleted report 0 rows.
            int index = (int) ContentUris.parseId(uri) - 1;
            if (index < 0 || index >= paths.size() || paths.get(index) == null) {
                return 0;
            }
            paths.set(index, null);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
