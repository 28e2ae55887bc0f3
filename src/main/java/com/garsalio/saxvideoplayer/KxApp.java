package com.garsalio.saxvideoplayer;

import android.app.Application;

import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;

/**
 * The application: holds the app state and starts the app-open ad flow.
 */
public class KxApp extends Application {
    public final AppState appState = new AppState();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created.
        MediaUtils.init(this);
        new AppOpenManager(this);
    }
}
