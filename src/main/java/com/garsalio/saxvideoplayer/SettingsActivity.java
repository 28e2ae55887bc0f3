/*
 * Runs the settings screen: a grid of ten theme colours and a switch for background audio.
 * onCreate records the stored theme index in savedTheme. Both exits, up and back, compare the
 * current stored index with it. When the two differ, FirstActivity is started in a cleared task
 * instead of simply returning. The switch plays or pauses the shared BackgroundAudioManager
 * instance and saves the new state in PreferenceStore.
 */
package com.garsalio.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.adapter.ColorAdapter;
import com.garsalio.saxvideoplayer.customizeUI.ColorItem;
import com.garsalio.saxvideoplayer.customizeUI.WrapContentGridLayoutManager;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

    RecyclerView recyclerView;
    ColorAdapter colorAdapter;
    PreferenceStore preferenceStore;
    /**
     * Theme index read once in onCreate, before any colour can be picked; the exit paths compare
     * against it to tell whether the theme changed on this screen.
     */
    int savedTheme;
    Switch backgroundAudioSwitch;
    /**
     * Taken from getInstance at field initialisation, so the switch drives the same instance the
     * rest of the app gets.
     */
    BackgroundAudioManager audioManager = BackgroundAudioManager.getInstance();

    /**
     * Each item pairs a colour resource with an index from 0 to 9 that equals its position in the
     * list.
     */
    private ArrayList<ColorItem> buildColorItems() {
        ArrayList<ColorItem> colorItems = new ArrayList<>();
        colorItems.add(new ColorItem(R.color.nice_green, 0));
        colorItems.add(new ColorItem(R.color.nice_pink, 1));
        colorItems.add(new ColorItem(R.color.nice_pink1, 2));
        colorItems.add(new ColorItem(R.color.nice_pink2, 3));
        colorItems.add(new ColorItem(R.color.nice_blue, 4));
        colorItems.add(new ColorItem(R.color.nice_red, 5));
        colorItems.add(new ColorItem(R.color.nice_pink3, 6));
        colorItems.add(new ColorItem(R.color.nice_green1, 7));
        colorItems.add(new ColorItem(R.color.nice_purple, 8));
        colorItems.add(new ColorItem(R.color.nice_yellow, 9));
        return colorItems;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Example: entering with index 2 and picking the colour stored as 5 gives 5 != 2, so
        // FirstActivity is restarted; leaving with 2 unchanged skips straight to finish.
        if (preferenceStore.getThemeIndex() != savedTheme) {
            Intent i = new Intent(this, FirstActivity.class);
            // NEW_TASK combined with CLEAR_TASK clears the existing task, so FirstActivity starts
            // as its only activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        // Runs whether or not a restart was started; returning true marks the up action as
        // handled.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With an unchanged theme this is a plain back navigation; otherwise the task is rebuilt
        // just as onSupportNavigateUp does.
        if (preferenceStore.getThemeIndex() == savedTheme) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(this, FirstActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        preferenceStore = PreferenceStore.getInstance(this);
        savedTheme = preferenceStore.getThemeIndex();
        backgroundAudioSwitch = findViewById(R.id.backgroundAudioSwitch);
        // The switch state is set before the listener is attached, so restoring it here triggers
        // neither play nor pause.
        backgroundAudioSwitch.setChecked(preferenceStore.isBackgroundAudioEnabled());

        backgroundAudioSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                audioManager.play();
            } else {
                audioManager.pause();
            }
            // Saved after play or pause, so the stored flag matches the switch even if the user
            // flips it repeatedly.
            preferenceStore.setBackgroundAudioEnabled(isChecked);
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);
        colorAdapter = new ColorAdapter(this);
        // Five columns, so the ten colour items fill two rows.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 5));
        recyclerView.setAdapter(colorAdapter);
        colorAdapter.setItems(buildColorItems());
    }

}
