/*
 * Menu screen whose three buttons each start another activity on top of this one: the video
 * browser, the games page or the settings. This activity is not finished, so pressing back from
 * any of them returns here.
 */
package com.garsalio.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen after the splash: opens the videos, the games page or the settings.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.videosButton).setOnClickListener(v -> startActivity(new Intent(this, FirstActivity.class)));
        findViewById(R.id.gamesButton).setOnClickListener(v -> startActivity(new Intent(this, GameActivity.class)));
        findViewById(R.id.settingsButton).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
    }
}
