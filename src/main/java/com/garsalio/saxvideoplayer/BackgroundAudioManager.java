/*
 * Keeps one process-wide ExoPlayer and the copy of the playlist it plays, and mirrors the player's
 * state into public fields. setPlaylist must run before the control methods have any effect, since
 * each of them checks for a null player and otherwise does nothing. The listener keeps currentItem
 * in step with the player's window index and playbackState with play-when-ready, and clears
 * isSeeking once a seek lands.
 */
package com.garsalio.saxvideoplayer;

import android.content.Context;

import com.garsalio.saxvideoplayer.model.VideoItem;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

/**
 * Holds the one player over the current playlist, shared by the player screen, the popup and settings.
 */
public class BackgroundAudioManager {

    /**
     * Held in a static field, so every caller of getInstance gets the same manager.
     */
    private static BackgroundAudioManager instance;

    public VideoItem currentItem;
    public ArrayList<VideoItem> playlist = new ArrayList<>();
    public boolean isSeeking;
    public boolean playbackState;
    public VideoService service;
    private SimpleExoPlayer player;

    /**
     * The same listener object is added to every player that setPlaylist builds.
     */
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            // The window index equals the playlist index because setPlaylist builds one media item
            // per playlist entry, in the same order.
            currentItem = playlist.get(player.getCurrentWindowIndex());
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            playbackState = playWhenReady;
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only seek discontinuities clear isSeeking; automatic moves to the next item leave it
            // as it is.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                isSeeking = false;
            }
        }
    };

    public static BackgroundAudioManager getInstance() {
        if (instance == null) {
            instance = new BackgroundAudioManager();
        }
        return instance;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Replaces the player with a new one on the calling thread's looper, playing the given copy of the list from index.
     */
    void setPlaylist(Context context, ArrayList<VideoItem> items, int index) {
        if (player != null) {
            player.release();
        }
        // The list is copied, so later changes to the caller's list, such as appState.playlist,
        // cannot shift the index mapping that the listener uses.
        playlist = new ArrayList<>(items);
        // index must lie within items, or playlist.get throws.
        currentItem = playlist.get(index);
        isSeeking = false;
        // Built on the application context, so the player does not hold a reference to the calling
        // activity.
        player = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        player.addListener(listener);
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (VideoItem item : playlist) {
            mediaItems.add(MediaItem.fromUri(item.getPath()));
        }
        // Starts the item at index from position 0.
        player.setMediaItems(mediaItems, index, 0);
        player.prepare();
        player.play();
    }

    public void play() {
        if (player != null) player.play();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void togglePlayPause() {
        if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public void playNext() {
        if (player != null && player.hasNext()) player.next();
    }

    public void playPrevious() {
        if (player != null && player.hasPrevious()) player.previous();
    }

    public int getCurrentIndex() {
        // -1 means no playlist has been set yet.
        return player == null ? -1 : player.getCurrentWindowIndex();
    }
}
