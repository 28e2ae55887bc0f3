/*
 * Base screen that applies the stored theme before any views exist, starts and binds the video
 * service, and shows content only once read-storage permission is held. Subclasses override
 * showContent, which runs either when checkStoragePermission finds the permission already granted
 * or after the user grants it. Playback goes through play, which writes the shared AppState and
 * asks the bound service to start. A screen that needs playback before the binding is up sets
 * playOnServiceConnect; the connection callback then plays index 0 and opens the player when the
 * service arrives.
 */
package com.garsalio.saxvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.garsalio.saxvideoplayer.fragment.BaseListFragment;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.ArrayList;

/**
 * Base of the list and settings screens: the chosen theme, the video service binding and the
 * storage permission.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Indexed by the stored theme index, so that index must stay within 0..9, and the order here
     * is the order the theme choices map to.
     */
    private static final int[] THEMES = {R.style.AppTheme_Green, R.style.AppTheme_Pink,
            R.style.AppTheme_Pink1, R.style.AppTheme_Pink2, R.style.AppTheme_Blue, R.style.AppTheme_Red,
            R.style.AppTheme_Pink3, R.style.AppTheme_Green1, R.style.AppTheme_Purple, R.style.AppTheme_Yellow};

    protected AppState appState;
    protected BaseListFragment listFragment;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Stores the service in the shared state, so play and other callers reach it through
            // appState.
            appState.videoService = ((VideoService.LocalBinder) binder).getService();
            if (appState.playOnServiceConnect) {
                // Cleared first, so a later reconnection does not start playback again.
                appState.playOnServiceConnect = false;
                appState.videoService.playVideo(0, false);
                openPlayer(BaseActivity.this, true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            appState.videoService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appState = ((KxApp) getApplication()).appState;
        // setTheme must come before super.onCreate so the theme applies to every view created
        // afterwards.
        setTheme(THEMES[PreferenceStore.getInstance(this).getThemeIndex()]);
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VideoService.class);
        // Started as well as bound, so the service keeps running after this screen unbinds in
        // onDestroy.
        startService(intent);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    protected void showContent() {
    }

    protected void checkStoragePermission() {
        if (MediaUtils.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showContent();
        } else {
            // Request code 1; onRequestPermissionsResult does not check the code and looks only at
            // the first result.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from a cancelled dialog, leaves the content unshown.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showContent();
        }
    }

    public static void openPlayer(Activity activity, boolean animate) {
        activity.startActivity(new Intent(activity, PlayVideoActivity.class));
        if (animate) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
        }
    }

    /** Makes the list the playlist, plays it from index and opens the player. */
    public void play(ArrayList<VideoItem> playlist, int index) {
        appState.playlist = playlist;
        appState.currentVideo = playlist.get(index);
        // videoService is null until onServiceConnected runs, so the service must already be
        // bound; the service reads appState.playlist, which is why that field is assigned first.
        appState.videoService.playVideo(index, false);
        openPlayer(this, true);
    }

    /**
     * Hook for subclasses that does nothing here; VideoListFragment calls it with the remaining
     * videos after a delete.
     */
    public void onVideosUpdated(ArrayList<VideoItem> videos) {
    }

    /**
     * Hook for subclasses that does nothing here; VideoListFragment calls it after each selection
     * toggle and after a delete.
     */
    public void onSelectionChanged() {
    }
}
