/*
 * Runs the full-screen video screen on top of a player shared through the BackgroundAudioManager
 * singleton, whose player, playlist, current item and seeking flag it reads and drives without
 * owning them. onCreate sets up the toolbar, then initPlayer binds the control and player views,
 * then initViews wires every button, slider and the playlist. A Runnable re-posted every 500 ms on
 * controlContainer hides the controls after 3 s without interaction and keeps the play/pause icon,
 * time bar, subtitle and playlist scroll in step with the player. It is removed in onPause and
 * posted again in onResume. Listeners share lastInteractionTime, locked and wasPlaying, and the
 * popup handoff goes through the overlay-permission check and finishPlayback.
 */
package com.garsalio.saxvideoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import c.f.b.a.f;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garsalio.saxvideoplayer.adapter.PlaylistAdapter;
import com.garsalio.saxvideoplayer.customizeUI.WrapContentLinearLayoutManager;
import com.garsalio.saxvideoplayer.customizeUI.PlayPauseDrawable;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;
import com.garsalio.saxvideoplayer.model.VideoItem;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * The activity is passed to previewTimeBar.c in initViews; the three f.a callbacks it implements,
 * d, g and p, have empty bodies.
 */
public class PlayVideoActivity extends AppCompatActivity implements f.a {

    // Models
    private VideoItem currentVideo = new VideoItem();

    /**
     * Last playlist index scrolled to; the -999 start differs from any non-negative index, so the
     * first check in initViews scrolls to the current item when it is in range.
     */
    private int currentIndex = -999;
    /**
     * Cycled by the resize button from RESIZE_MODE_FIT up to RESIZE_MODE_ZOOM; onCreate sets it
     * before initPlayer applies it to the player view.
     */
    int resizeMode;
    BackgroundAudioManager playback = BackgroundAudioManager.getInstance();
    /**
     * Last playWhenReady value the icon was drawn for; the ticker redraws only when the player
     * differs from it.
     */
    private boolean wasPlaying = false;


    private ExpandableLayout controlsExpandable;
    private ExpandableLayout playlistExpandable;

    // Views
    Toolbar toolbar;
    MaterialIconView repeatButton;
    MaterialIconView rotationButton;
    MaterialIconView expandButton;
    FloatingActionButton playPauseButton;
    MaterialIconView nextButton;
    MaterialIconView previousButton;
    RelativeLayout bottomLayout;
    SeekBar brightnessSeekBar;
    SeekBar volumeSeekBar;
    MaterialIconView popupButton;
    MaterialIconView closeListButton;
    MaterialIconView unlockButton;
    MaterialIconView brightnessButton;
    MaterialIconView volumeButton;
    RelativeLayout volumeRegion;
    RelativeLayout brightnessRegion;
    RelativeLayout titleLayout;
    GestureFrameLayout gestureLayout;
    MaterialIconView lockButton;
    MaterialIconView resizeButton;
    RelativeLayout skipPreLayout;
    MaterialIconView skipPreButton;
    MaterialIconView skipNextButton;
    RelativeLayout skipNextLayout;

    FrameLayout previewFrame;
    ImageView previewImage;
    PreviewTimeBar previewTimeBar;
    PlayerControlView controlView;
    private PlayerView playerView;
    // The options to apply to the image before loading it
    RequestOptions previewOptions;

    RecyclerView playlistView;
    PlaylistAdapter playlistAdapter;

    RelativeLayout controlContainer;
    Runnable uiUpdater;
    /**
     * Epoch millis written only by markUserInteraction; it starts at 0, so unless an interaction
     * is recorded first, the first tick sees a delta far above 3000 and hides the controls.
     */
    private long lastInteractionTime;

    // extra
    PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    /**
     * While true, showControls and hideControls toggle only unlockButton and leave controlView
     * alone.
     */
    boolean locked = false;
    /**
     * Set by finishPlayback so onStop does not pause the player the popup is taking over; onStop
     * clears it again.
     */
    boolean finishing = false;

    private void cancelPending() {
    }

    /**
     * When shuffle is on, SHUFFLE takes priority. Otherwise repeat mode 0 shows REPEAT_OFF, 1 shows
     * REPEAT_ONCE and any other value shows REPEAT. With no player the icon is left unchanged.
     */
    private void updateRepeatIcon() {
        if (playback.getPlayer() == null) return;

        if (playback.getPlayer().getShuffleModeEnabled()) {
            repeatButton.setIcon(IconValue.SHUFFLE);
        } else {
            if (playback.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
                repeatButton.setIcon(IconValue.REPEAT_OFF);
            } else {
                if (playback.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
                    repeatButton.setIcon(IconValue.REPEAT_ONCE);
                } else {
                    repeatButton.setIcon(IconValue.REPEAT);
                }
            }
        }
    }

    /**
     * updateRotationIcon also saves the value to PreferenceStore, so every orientation set here is
     * persisted.
     */
    private void setOrientation(int askedOri) {
        setRequestedOrientation(askedOri);
        updateRotationIcon(askedOri);
    }

    /**
     * Recording the interaction first restarts the ticker's 3-second countdown from now.
     */
    private void showControls() {
        markUserInteraction();
        if (!locked) {
            if (controlView != null) {
                controlView.show();
            }
        } else {
            if (unlockButton != null) {
                unlockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSystemUi() {
        // Keep the content laid out under the system bars while showing them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Orientation values outside the three groups leave the icon as it is, but the value is still
     * saved, even when rotationButton is null.
     */
    private void updateRotationIcon(int orientation) {
        if (rotationButton != null) {
            switch (orientation) {

                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    rotationButton.setIcon(IconValue.PHONE_ROTATE_PORTRAIT);
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    rotationButton.setIcon(IconValue.PHONE_ROTATE_LANDSCAPE);
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                    rotationButton.setIcon(IconValue.SCREEN_ROTATION);
                    break;
            }
        }
        PreferenceStore.getInstance(this).setScreenOrientation(orientation);
    }

    /**
     * Maps slider progress 0..100 to this window's brightness 0.05..1.0 without touching the
     * system setting; progress 0 to 5 all give 0.05, and 70 gives 0.7.
     */
    private void setScreenBrightness(int brightnessValue) {
        int convertedValue = brightnessValue;
        if (brightnessValue <= 5) {
            convertedValue = 5;
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = convertedValue / 100f;
        window.setAttributes(lp);
    }

    /**
     * The format is derived from the path by MediaUtils; the other fields come straight from the
     * item's getters.
     */
    private void showVideoInfo(VideoItem videoItem){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.content_video_info, null);

        TextView txtName = dialogView.findViewById(R.id.txtVideoTitle);
        txtName.setText(videoItem.getTitle());

        TextView txtFileDir = dialogView.findViewById(R.id.txtLocation_value);
        txtFileDir.setText(videoItem.getPath());

        TextView txtFormat = dialogView.findViewById(R.id.txtFormat_value);
        txtFormat.setText(MediaUtils.getFileFormat(videoItem.getPath()));

        TextView txtDuration = dialogView.findViewById(R.id.txtDuration_value);
        txtDuration.setText(videoItem.getDuration());

        TextView txtDateAdded = dialogView.findViewById(R.id.txtDateAdded_value);
        txtDateAdded.setText(videoItem.getDateAdded());

        TextView txtFileSize = dialogView.findViewById(R.id.txtFileSize_value);
        txtFileSize.setText(videoItem.getFileSize());

        TextView txtVideoResolution = dialogView.findViewById(R.id.txResolution_value);
        txtVideoResolution.setText(videoItem.getResolution());

        builder.setView(dialogView);
        builder.create().show();
    }

    /**
     * Only writer of lastInteractionTime; every control and slider calls it so the ticker
     * postpones hiding.
     */
    private void markUserInteraction() {
        lastInteractionTime = System.currentTimeMillis();
    }

    /**
     * The end margins are 10 dp in portrait and 50 dp in landscape: 2.75 gives 27 px and 137 px.
     * Orientations other than portrait and landscape change nothing.
     */
    private void applyOrientationLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(skipPreLayout != null) skipPreLayout.setVisibility(View.GONE);
            if(skipNextLayout != null) skipNextLayout.setVisibility(View.GONE);
            if (toolbar != null) {
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMarginEnd((int) (this.getDensity() * 10));
            }
            if (expandButton != null)
                ((ViewGroup.MarginLayoutParams) expandButton.getLayoutParams()).setMarginEnd((int) (this.getDensity() * 10));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (toolbar != null) {
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMarginEnd((int) (this.getDensity() * 50));
            }
            if (expandButton != null)
                ((ViewGroup.MarginLayoutParams) expandButton.getLayoutParams()).setMarginEnd((int) (this.getDensity() * 50));
            if(skipPreLayout != null) skipPreLayout.setVisibility(View.VISIBLE);
            if(skipNextLayout != null) skipNextLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The system setting's 0..255 on the slider's 0..100 scale; falls back to 70 when the setting
     * cannot be read.
     */
    private int getSystemBrightness() {
        int currentBrightnessValue = 70;
        try {
            // Multiplying before dividing keeps integer precision: 128 becomes 12800 / 255 = 50,
            // and 255 becomes 100.
            currentBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return currentBrightnessValue;
    }

    /**
     * Returns the current Configuration.ORIENTATION_* value, unlike getRequestedOrientation, which
     * returns an ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }


    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Maximum index of the music stream, floored at 1 so the volume slider never gets a max of 0;
     * it also returns 1 when there is no AudioManager and -1 when the query throws.
     */
    private int getMaxVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = 0;
        if (audioManager != null) {
            try {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Throwable e) {
                e.printStackTrace();
                return -1;
            }
        }
        return maxVolume < 1 ? 1 : maxVolume;
    }

    private int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * When locked, only the unlock button is hidden, so the ticker fades it 3 s after the last
     * touch.
     */
    private void hideControls() {
        if (!locked) {
            if (controlView != null) {
                controlView.hide();
            }
            if (volumeRegion != null) volumeRegion.setVisibility(View.GONE);
            if (brightnessRegion != null) brightnessRegion.setVisibility(View.GONE);
        } else {
            if (unlockButton != null) {
                unlockButton.setVisibility(View.GONE);
            }
        }
    }

    private void hideSystemUi() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * Needs initPlayer to have run, since the resize and lock handlers and showControls use
     * playerView and controlView. With no player it returns after finding the repeat button,
     * leaving the other views, the ticker and the playlist unset.
     */
    private void initViews() {
        // Repeat button
        repeatButton = findViewById(R.id.btn_repeatMode);
        if (playback.getPlayer() == null) return;
        updateRepeatIcon();
        // Enabling shuffle leaves the repeat mode at OFF, and leaving shuffle always restores
        // REPEAT_MODE_ALL; the icon is set here directly instead of through updateRepeatIcon.
        repeatButton.setOnClickListener(view -> {
            // Cycle: shuffle -> repeat all (2) -> repeat one (1) -> repeat off (0) -> shuffle
            if (playback.getPlayer().getShuffleModeEnabled()) {
                playback.getPlayer().setShuffleModeEnabled(false);
                playback.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
                repeatButton.setIcon(IconValue.REPEAT);
            } else if (playback.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ALL) {
                playback.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
                repeatButton.setIcon(IconValue.REPEAT_ONCE);
            } else if (playback.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
                playback.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
                repeatButton.setIcon(IconValue.REPEAT_OFF);
            } else {
                playback.getPlayer().setShuffleModeEnabled(true);
                repeatButton.setIcon(IconValue.SHUFFLE);
            }

        });

        // Rotation button
        rotationButton = findViewById(R.id.btn_btnRotation);
        rotationButton.setOnClickListener(view -> {
            // Cycles portrait, then sensor landscape, then full sensor, then sensor portrait; any
            // other requested value matches no case and stays, though it is still saved by
            // updateRotationIcon.
            int orientation = getRequestedOrientation();
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
            }
            updateRotationIcon(getRequestedOrientation());
        });

        // Restores the orientation saved by earlier calls to updateRotationIcon.
        setOrientation(PreferenceStore.getInstance(this).getScreenOrientation());

        brightnessSeekBar = findViewById(R.id.seekBar_brightness);
        brightnessSeekBar.setMax(100);
        // The slider starts at the system level scaled to 0..100, but the window brightness
        // changes only once the user drags.
        brightnessSeekBar.setProgress(getSystemBrightness());
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar brightnessSeekBar, int progress, boolean fromUser) {
                // The fromUser check keeps programmatic setProgress calls from changing
                // brightness.
                if (fromUser) {
                    markUserInteraction();
                    setScreenBrightness(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The slider uses the stream's own step count, so progress is passed to setStreamVolume
        // unchanged as an index.
        volumeSeekBar = findViewById(R.id.seekBar_volume);
        if (getMaxVolume() >= -1) {
            volumeSeekBar.setMax(getMaxVolume());
            volumeSeekBar.setProgress(getCurrentVolume());
        }
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar volumeSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setVolume(progress);
                    markUserInteraction();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brightnessButton = findViewById(R.id.btnBrightness);
        // The brightness and volume buttons each show their own region and hide the other, so at
        // most one slider region is visible; hideControls or the control view going GONE hides
        // both.
        brightnessButton.setOnClickListener(view -> {
            if (brightnessRegion != null) {
                brightnessRegion.setVisibility(View.VISIBLE);
            }
            if (volumeRegion != null) {
                volumeRegion.setVisibility(View.GONE);
            }
            markUserInteraction();
        });

        volumeButton = findViewById(R.id.btnVolumes);
        volumeButton.setOnClickListener(view -> {
            if (volumeRegion != null) {
                volumeRegion.setVisibility(View.VISIBLE);
            }
            if (brightnessRegion != null) {
                brightnessRegion.setVisibility(View.GONE);
            }
            markUserInteraction();
        });

        titleLayout = findViewById(R.id.layout_title_top);
        popupButton = findViewById(R.id.btn_popup);
        // Passes permissionForced = true, so without overlay permission the system settings screen
        // is opened.
        popupButton.setOnClickListener(v -> requestOverlayPermission(this, true));

        expandButton = findViewById(R.id.btn_btnExpandControl);
        expandButton.setOnClickListener(view -> {
            markUserInteraction();
            if (controlsExpandable != null) {
                controlsExpandable.g();
            }
        });

        gestureLayout = findViewById(R.id.frame_item_layout);

        controlsExpandable = findViewById(R.id.expandable_layout);
        // Turns the expand arrow with the expansion: 0 gives 0 degrees, 0.5 gives 90 and fully
        // expanded gives 180.
        controlsExpandable.setOnExpansionUpdateListener((expansionFraction, state) -> {
            expandButton.setRotation(180 * expansionFraction);
        });

        volumeRegion = findViewById(R.id.region_volume);
        brightnessRegion = findViewById(R.id.region_brightness);

        unlockButton = findViewById(R.id.btnEnableAllControl);
        // locked is cleared before showControls so the control view is really shown, and
        // orientation is freed to FULL_SENSOR, which is saved as well.
        unlockButton.setOnClickListener(view -> {
            unlockButton.setVisibility(View.GONE);
            locked = false;
            showControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            updateRotationIcon(getRequestedOrientation());
        });

        skipPreLayout = findViewById(R.id.layout_skip_pre_10s);
        skipNextLayout = findViewById(R.id.layout_skip_next_10s);

        // Thumbnail image view
        previewFrame = findViewById(R.id.previewFrameLayout);
        previewImage = findViewById(R.id.preImageView);
        previewTimeBar = findViewById(R.id.previewTimebar);
        // onScrubStart sets playback.isSeeking so the ticker stops moving the bar under the
        // finger; the seek itself happens only on onScrubStop.
        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                markUserInteraction();
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                playback.getPlayer().seekTo(position);
                previewTimeBar.setPosition(position);
                markUserInteraction();
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                playback.isSeeking = true;
                markUserInteraction();
            }
        });
        // Glide's frame option takes microseconds, so the millisecond position is multiplied by
        // 1000: 5000 ms asks for the frame at 5,000,000 µs. Integer.MIN_VALUE is Glide's
        // Target.SIZE_ORIGINAL, so the frame loads at full size.
        previewTimeBar.setPreviewLoader((currentPosition, max) -> {
            if (previewImage != null) {
                previewOptions = new RequestOptions().frame(currentPosition * 1000);
            }
            Glide.with(this).load(playback.currentItem.getPath())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(previewOptions)
                    .into(previewImage);
        });
        previewTimeBar.c(this);

        //Control buttons
        bottomLayout = findViewById(R.id.layout_btn_bot);
        playPauseButton = findViewById(R.id.btnPlayPause);
        playPauseButton.setImageDrawable(playPauseDrawable);

        // Draws the initial icon from the player's current playWhenReady.
        if (playback.getPlayer().getPlayWhenReady()) {
            playPauseDrawable.showPause(true);
        } else {
            playPauseDrawable.showPlay(true);
        }

        playPauseButton.setOnClickListener(view -> {
            markUserInteraction();
            if (playback.getPlayer() != null) {
                // wasPlaying is set to the state the toggle will produce, e.g. paused (false)
                // gives true and a pause icon, so the ticker then sees no change and does not
                // redraw.
                wasPlaying = !playback.getPlayer().getPlayWhenReady();
                playback.togglePlayPause();
                if (wasPlaying) playPauseDrawable.showPause(true); else playPauseDrawable.showPlay(true);
            }
        });
        resizeButton = findViewById(R.id.btnResize);
        resizeButton.setOnClickListener(view -> {
            markUserInteraction();
            // Relies on the resize-mode constants being consecutive ints: after ZOOM the counter
            // passes it and wraps to FIT.
            resizeMode++;
            if (resizeMode > AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            }
            playerView.setResizeMode(resizeMode);
        });
        skipPreButton = findViewById(R.id.btn_skip_pre_10s);
        skipPreButton.setOnClickListener(view -> {
            // Jumps back 10 s, clamped at 0: at 4000 ms the target -6000 becomes 0.
            long currentPosition = playback.getPlayer().getCurrentPosition() - 10000;
            if (currentPosition < 0) currentPosition = 0;
            playback.getPlayer().seekTo(currentPosition);
        });
        skipNextButton = findViewById(R.id.btn_skip_next_10s);
        skipNextButton.setOnClickListener(view -> {
            long currentPosition = playback.getPlayer().getCurrentPosition();
            // Jumps ahead 10 s only when the target is before the duration: at 95 s of 100 s the
            // target 105000 is not, so nothing happens.
            currentPosition = currentPosition + 10000;
            if (currentPosition < playback.getPlayer().getDuration())
                playback.getPlayer().seekTo(currentPosition);
        });
        nextButton = findViewById(R.id.btn_skip_next);
        nextButton.setOnClickListener(view -> playback.playNext());
        previousButton = findViewById(R.id.btn_skip_pre);
        previousButton.setOnClickListener(view -> playback.playPrevious());

        lockButton = findViewById(R.id.btnLock);
        // Requires controlContainer and unlockButton, both assigned later in initViews; the click
        // runs after that. The lock pins the sensor variant of the current orientation, so the
        // screen can flip 180 degrees but not switch between portrait and landscape.
        lockButton.setOnClickListener(view -> {
            if (controlContainer != null && unlockButton != null) {
                locked = true;
                if (controlView != null) {
                    controlView.hide();
                }
                unlockButton.setVisibility(View.VISIBLE);

                // set screen orientation when lock
                int ori = getOrientation();
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                ori = getRequestedOrientation();
                updateRotationIcon(ori);
            }
        });


        // Controller container layout event
        controlContainer = findViewById(R.id.layout_all_control_container);
        // Each tick hides the controls after 3 s idle, then syncs the play/pause icon, time bar
        // and playlist scroll with the shared player.
        uiUpdater = new Runnable() {
            @Override
            public void run() {
                // If 3 sec not received any event, hide control view
                long currTime = System.currentTimeMillis();
                long delta = currTime - lastInteractionTime;

                if (delta > 3000) {
                    hideControls();
                }

                // Re-posting comes before the player work and does not depend on it, so the loop
                // keeps running with no player until onPause removes it.
                controlContainer.postDelayed(this, 500);

                // Change play/pause button icon
                if (playback.getPlayer() != null) {
                    boolean isPlaying = playback.getPlayer().getPlayWhenReady();
                    // Catches state changes from any source other than the button, whose handler
                    // already syncs wasPlaying; the subtitle is refreshed with the icon.
                    if (isPlaying != wasPlaying) {
                        wasPlaying = playback.getPlayer().getPlayWhenReady();

                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setSubtitle(playback.currentItem.getTitle());
                        }

                        if (wasPlaying) {
                            playPauseDrawable.showPause(false);
                        } else {
                            playPauseDrawable.showPlay(false);
                        }
                    }

                    if (previewTimeBar != null) {
                        // A new item is picked up only once the player is READY, so the duration
                        // set on the bar is that of the loaded media; in that tick the position is
                        // not updated.
                        if ((currentVideo != playback.currentItem) && (playback.getPlayer().getPlaybackState() == Player.STATE_READY)) {
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setSubtitle(playback.currentItem.getTitle());
                            }

                            currentVideo = playback.currentItem;
                            previewTimeBar.setDuration(playback.getPlayer().getDuration());
                        } else {
                            if (!playback.isSeeking) {
                                previewTimeBar.setPosition(playback.getPlayer().getCurrentPosition());
                            }
                        }
                    }

                    if (currentIndex != playback.getCurrentIndex()) {
                        currentIndex = playback.getCurrentIndex();
                        // A negative index or one past the end of the playlist skips the scroll.
                        if ((currentIndex >= 0) && (currentIndex < playback.playlist.size())) {
                            playlistView.scrollToPosition(currentIndex);
                        }
                    }
                }
            }
        };
        // First tick runs 500 ms after initViews; onResume posts the Runnable again.
        controlContainer.postDelayed(uiUpdater, 500);
        controlContainer.setOnClickListener(view -> {
            // Show player control button
            showControls();
        });

        // Playlist view
        playlistView = findViewById(R.id.recyclerView_playlist);
        playlistView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        playlistAdapter = new PlaylistAdapter(this);
        playlistView.setAdapter(playlistAdapter);
        // The adapter is given playback.playlist itself, not a copy made here.
        playlistAdapter.setItems(playback.playlist);

        if (currentIndex != playback.getCurrentIndex()) {
            currentIndex = playback.getCurrentIndex();
            if ((currentIndex >= 0) && (currentIndex < playback.playlist.size())) {
                playlistView.scrollToPosition(currentIndex);
            }
        }
        playlistExpandable = findViewById(R.id.expandable_recyclerView_layout);
        closeListButton = findViewById(R.id.btn_CloseList);
        closeListButton.setOnClickListener(view -> {
            if (playlistExpandable != null) {
                playlistExpandable.g();
            }
        });
        // onConfigurationChanged handles later changes, so the layout for the starting orientation
        // is applied here.
        applyOrientationLayout(this.getOrientation());
    }

    /**
     * Must run before initViews. The visibility listener is where the toolbar, system bars and
     * slider regions follow the control view: GONE hides all of them and enters immersive mode,
     * and VISIBLE shows the toolbar and bars again and restarts the idle countdown.
     */
    private void initPlayer() {
        controlView = findViewById(R.id.player_control_view);
        controlView.addVisibilityListener(visibility -> {
            if (visibility == View.GONE) {
                toolbar.setVisibility(View.GONE);
                hideSystemUi();
                if (volumeRegion != null) {
                    volumeRegion.setVisibility(View.GONE);
                }
                if (brightnessRegion != null) {
                    brightnessRegion.setVisibility(View.GONE);
                }
            }
            if (visibility == View.VISIBLE) {
                // show top toolbar back
                toolbar.setVisibility(View.VISIBLE);
                markUserInteraction();
                showSystemUi();
            }
        });
        // Tapping the control view hides it; tapping controlContainer behind it shows it again.
        controlView.setOnClickListener(view -> controlView.hide());

        // Set player
        controlView.setPlayer(playback.getPlayer());
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();

        // The control view was already given the player, even if it is null; the player view is
        // bound only to a non-null player.
        if (playback.getPlayer() == null) return;

        playerView.setPlayer(playback.getPlayer());
        playerView.setResizeMode(resizeMode);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Calls super.onBackPressed directly, so the up arrow skips this class's onBackPressed and
        // does not pause playback.
        super.onBackPressed();
        return true;
    }

    /**
     * First steps the music stream one unit toward the target, then sets the exact index; flags 0
     * show no system volume UI. With current 5 and target 8, it goes to 6 and then 8. Failures are
     * ignored.
     */
    public void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = getCurrentVolume();
        if (audioManager != null) {
            int direction = volume >= currentVolume ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
            try {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
            } catch (Throwable e) {

            }
        }

        if (audioManager != null) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Matched in onActivityResult to recognise the return from the overlay settings screen.
     */
    int overlayRequestCode = 1;

    /**
     * Before API 23 no runtime overlay permission exists, so the popup starts at once, and the
     * same happens when permission is already granted. Otherwise only a forced request opens
     * settings, and the result comes back in onActivityResult.
     */
    @SuppressLint("NewApi")
    public void requestOverlayPermission(Context context, boolean permissionForced) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            finishPlayback();
            return;
        }

        if (Settings.canDrawOverlays(context)) {
            finishPlayback();
            return;
        }

        if (permissionForced) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * Hands the current playbackState to the service's popup, and sets finishing before finish so
     * onStop does not pause the player.
     */
    public void finishPlayback() {
        BackgroundAudioManager.getInstance().service.switchToPopup(playback.playbackState, true);
        finishing = true;
        finish();
    }

    @Override
    public void d(f previewView, int progress) {

    }

    @Override
    public void g(f previewView, int progress) {

    }

    /**
     * Decides by re-checking canDrawOverlays rather than by resultCode; if permission is still
     * missing, the activity stays open.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check if the permission is granted or not.
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            finishPlayback();
        }
    }

    /**
     * Pauses the shared player and finishes through super.finish() instead of super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        playback.pause();
        playPauseDrawable.showPause(false);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the skip-button visibility and end margins for the new orientation.
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        this.applyOrientationLayout(newConfig.orientation);
    }

    /**
     * resizeMode is set before initPlayer applies it, and the toolbar is found before initPlayer
     * because the visibility listener uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Initial player
        initPlayer();

        // Initial views
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.more_option, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The playlist toggle also re-enters immersive mode; info and share act only when the
        // player has a current item.
        int id = item.getItemId();

        if (id == R.id.action_menu) {
            if (playlistExpandable != null) {
                playlistExpandable.g();
                hideSystemUi();
            }
        } else if (id == R.id.action_info) {
            if (playback.currentItem != null) {
                showVideoInfo(playback.currentItem);
            }
        } else if (id == R.id.action_share) {
            // Share a single video file
            if (playback.currentItem != null) {
                startActivity(Intent.createChooser(MediaUtils.createShareIntent(this, playback.currentItem), getString(R.string.action_share)));
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the ticker stops the 500 ms loop while the activity is not in the foreground.
        cancelPending();
        if (controlContainer != null) {
            controlContainer.removeCallbacks(uiUpdater);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controlContainer != null)
            controlContainer.postDelayed(uiUpdater, 500);
    }

    /**
     * Pauses only when background audio is off and no popup handoff is running; togglePlayPause is
     * called only while playWhenReady is true, so it always pauses. finishing is then reset for
     * the next stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Pause playback unless background play is enabled or the popup is taking over
        if (!PreferenceStore.getInstance(this).isBackgroundAudioEnabled()) {
            if (!finishing) {
                if (playback.getPlayer() != null) {
                    if (playback.getPlayer().getPlayWhenReady()) {
                        playback.togglePlayPause();
                    }
                }
            }
        }
        finishing = false;
    }

    @Override
    public void p(f previewView, int progress, boolean fromUser) {

    }
}
