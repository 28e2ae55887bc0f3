package com.garsalio.saxvideoplayer;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Bound service that starts playlists on the shared player and shows that player in a floating popup window.
 */
public class VideoService extends Service {

    private final IBinder binder = new LocalBinder();
    private View popupView;

    public class LocalBinder extends Binder {
        public VideoService getService() {
            return VideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers itself with the shared manager when created, so the manager can reach this
        // service.
        BackgroundAudioManager.getInstance().service = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The overlay window is taken off the window manager before the service goes.
        removePopup();
        super.onDestroy();
    }

    /**
     * Hands appState.playlist to a new player and plays it from index, in the popup when popup is set.
     */
    public void playVideo(int index, boolean popup) {
        // Any popup showing the old player closes before that player is replaced.
        removePopup();
        // setPlaylist copies the list, so later changes to appState.playlist do not reach the
        // player.
        BackgroundAudioManager.getInstance().setPlaylist(this, ((KxApp) getApplicationContext()).appState.playlist, index);
        if (popup) {
            switchToPopup(true, true);
        }
    }

    /**
     * Applies playbackState as play-when-ready, then shows the player in an overlay window when show is set
     * and closes that window otherwise. The position is the player's own, so playback goes on where it was.
     */
    public void switchToPopup(boolean playbackState, boolean show) {
        SimpleExoPlayer player = BackgroundAudioManager.getInstance().getPlayer();
        // Nothing to show or toggle until a playlist has been played.
        if (player == null) return;
        player.setPlayWhenReady(playbackState);
        // At most one popup: the previous window is removed before a new one is added.
        removePopup();
        if (!show) return;

        float density = getResources().getDisplayMetrics().density;
        // 240 by 135 dp, 16:9; at density 1.5 that is 360 by 202 pixels. Android O and later
        // require TYPE_APPLICATION_OVERLAY for overlay windows.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (135 * density),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the top start corner; being not focusable, it leaves key input to the window
        // below.
        params.gravity = Gravity.TOP | Gravity.START;

        FrameLayout frame = new FrameLayout(this);
        PlayerView playerView = new PlayerView(this);
        playerView.setPlayer(player);
        frame.addView(playerView);
        Button closeButton = new Button(this);
        closeButton.setText(R.string.player_close);
        // Close pauses playback and removes the window.
        closeButton.setOnClickListener(view -> switchToPopup(false, false));
        frame.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Kept so removePopup can take this window off the window manager.
        popupView = frame;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(frame, params);
    }

    private void removePopup() {
        if (popupView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popupView);
            popupView = null;
        }
    }
}
