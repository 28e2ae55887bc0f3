/*
 * Exercises the player screen's controls against a real ExoPlayer playing two short silent audio
 * files through the video service. Setup queues both files, waits until the player is ready while
 * paused, opens the screen and taps once to show the controls. Each test therefore starts from
 * item a at position 0, with the controls visible and playback paused. Assertions read the shared
 * BackgroundAudioManager, its player, and the activity's views and windows.
 */
package com.garsalio.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.model.VideoItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

// Instrumented so that the player screen's System.currentTimeMillis follows the test clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.garsalio.saxvideoplayer")
public class PlaybackTest {
    private final BackgroundAudioManager playback = BackgroundAudioManager.getInstance();
    private SimpleExoPlayer player;
    private PlayVideoActivity activity;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) view(id).performClick();
    }

    private List<View> windows() {
        // Every view added through the activity's window manager, popups included; the popup test
        // takes the last one.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** Two silent 30 s WAV files handed to the service, paused; the player open with its controls shown. */
    @Before
    public void openPlayerOnTwoVideos() throws Exception {
        for (String name : new String[]{"a", "b"}) {
            // Only the header is written; the rest of the zero-filled buffer is the sample data.
            ByteBuffer wav = ByteBuffer.allocate(240044).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(240036).put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10001)
                    .putInt(8000).putInt(8000).putInt(0x80001).put("data".getBytes()).putInt(240000);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".wav");
            Files.write(file.toPath(), wav.array());
            // No id is set, so MediaUtils.getUri falls back to parsing the path, as the share test
            // expects.
            VideoItem item = new VideoItem();
            item.setPath(file.getPath());
            item.setTitle(name);
            ((KxApp) RuntimeEnvironment.getApplication()).appState.playlist.add(item);
        }
        Robolectric.setupService(VideoService.class).playVideo(0, false);
        // Paused at once so each test begins from a known, stopped state.
        playback.pause();
        player = playback.getPlayer();
        // ExoPlayer prepares on its own thread, so idling the main looper alone may not be enough;
        // the real sleep gives it time, capped at 2000 rounds.
        for (int i = 0; i < 2000 && player.getPlaybackState() != Player.STATE_READY; i++) {
            idle(5);
            Thread.sleep(5);
        }
        activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        // Lets the screen finish its start-up before the tap that reveals the controls.
        idle(600);
        click(R.id.layout_all_control_container, 1);
        idle(10);
    }

    @Test
    public void playPauseShapeFollowsTheState() {
        ImageView button = (ImageView) view(R.id.btnPlayPause);
        for (int i = 0; i < 3; i++) {
            // Starting paused, even rounds expect paused with drawable level 0 and odd rounds
            // expect playing with level 10000.
            assertEquals(i % 2 == 1, player.getPlayWhenReady());
            assertEquals(i % 2 * 10000, button.getDrawable().getLevel());
            click(R.id.btnPlayPause, 1);
        }
    }

    @Test
    public void nextPreviousAndTenSecondSkips() {
        click(R.id.btn_skip_next, 1);
        assertEquals("b", playback.currentItem.getTitle());
        click(R.id.btn_skip_pre, 1);
        assertEquals("a", playback.currentItem.getTitle());
        // Three forward skips are expected to land at 20000 ms; later, two back skips from 10000
        // stop at 0 rather than going negative.
        click(R.id.btn_skip_next_10s, 3);
        assertEquals(20000, player.getCurrentPosition());
        click(R.id.btn_skip_pre_10s, 1);
        assertEquals(10000, player.getCurrentPosition());
        click(R.id.btn_skip_pre_10s, 2);
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void repeatButtonCyclesShuffleAndRepeatModes() {
        View button = view(R.id.btn_repeatMode);
        assertEquals("REPEAT_OFF", button.getContentDescription());
        String[] icons = {"SHUFFLE", "REPEAT", "REPEAT_ONCE", "REPEAT_OFF"};
        // Each click advances to shuffle, repeat all, repeat one, then off; the numbers are
        // ExoPlayer's REPEAT_MODE_OFF 0, ALL 2 and ONE 1, with shuffle on only in the first step.
        int[] modes = {0, 2, 1, 0};
        for (int i = 0; i < 4; i++) {
            button.performClick();
            assertEquals(icons[i], button.getContentDescription());
            assertEquals(i == 0, player.getShuffleModeEnabled());
            assertEquals(modes[i], player.getRepeatMode());
        }
    }

    @Test
    public void scrubSeeksAndShowsThePreviewMeanwhile() {
        View bar = view(R.id.previewTimebar);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // The down event lands at a quarter of the width and the move and up events at half;
            // ACTION_DOWN is 0.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / (action == 0 ? 4f : 2f), 5, 0));
            boolean seeking = action != MotionEvent.ACTION_UP;
            assertEquals(seeking, playback.isSeeking);
            assertEquals(seeking, view(R.id.previewFrameLayout).getVisibility() == View.VISIBLE);
        }
        // Released at half width, the position is about half of the 30 s file, within 2 s.
        assertEquals(15000, player.getCurrentPosition(), 2000);
    }

    @Test
    public void resizeStepsThroughTheModesAndWraps() {
        PlayerView playerView = (PlayerView) view(R.id.player_view);
        for (int mode = 1; mode <= 5; mode++) {
            click(R.id.btnResize, 1);
            // Clicks 1 to 5 give modes 1, 2, 3, 4 and then wrap to 0.
            assertEquals(mode % 5, playerView.getResizeMode());
        }
    }

    @Test
    public void lockHidesTheControlsUntilUnlocked() {
        click(R.id.btnLock, 1);
        // With the lock on, a tap on the container no longer shows the controls: the control view
        // stays hidden, the unlock button is shown, and the orientation is held at sensor
        // portrait.
        click(R.id.layout_all_control_container, 1);
        assertEquals(View.GONE, view(R.id.player_control_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnEnableAllControl).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        click(R.id.btnEnableAllControl, 1);
        assertEquals(View.VISIBLE, view(R.id.player_control_view).getVisibility());
        assertEquals(View.GONE, view(R.id.btnEnableAllControl).getVisibility());
    }

    @Test
    public void playlistPanelRowPlaysThatVideo() {
        shadowOf(activity).clickMenuItem(R.id.action_menu);
        // Gives the opened playlist panel time to lay out its rows before row 1 is looked up.
        idle(1000);
        View row = ((RecyclerView) view(R.id.recyclerView_playlist)).findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        idle(600);
        assertEquals(1, playback.getCurrentIndex());
        assertTrue(player.getPlayWhenReady());
        // The action bar subtitle follows the playing item's title.
        assertEquals("b", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void popupTakesOverPlaybackAndCloses() {
        // The overlay permission is reported as granted for the popup.
        ShadowSettings.setCanDrawOverlays(true);
        // Moves to at least 10000 ms and starts playing, so the popup must carry on from that
        // point.
        click(R.id.btn_skip_next_10s, 1);
        click(R.id.btnPlayPause, 1);
        click(R.id.btn_popup, 1);
        assertTrue(activity.isFinishing());
        ViewGroup popup = (ViewGroup) windows().get(windows().size() - 1);
        assertSame(player, ((PlayerView) popup.getChildAt(0)).getPlayer());
        assertTrue(player.getPlayWhenReady());
        assertTrue(player.getCurrentPosition() >= 10000);
        // Child 1 is the popup's close control: it removes the window and pauses.
        popup.getChildAt(1).performClick();
        assertFalse(windows().contains(popup));
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void controlsHideThreeSecondsAfterTheLastTouch() {
        // The tap in setup starts the timer: the controls are still shown at 2.5 s and gone, with
        // the toolbar, by 3.5 s.
        idle(2500);
        assertEquals(View.VISIBLE, view(R.id.player_control_view).getVisibility());
        idle(1000);
        assertEquals(View.GONE, view(R.id.player_control_view).getVisibility());
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
    }

    @Test
    public void rotationBrightnessAndVolumeControls() {
        int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR};
        String[] icons = {"PHONE_ROTATE_PORTRAIT", "PHONE_ROTATE_LANDSCAPE", "SCREEN_ROTATION"};
        for (int i = 0; i < 3; i++) {
            // Each click steps through portrait, landscape, then full sensor, with a matching icon
            // description.
            click(R.id.btn_btnRotation, 1);
            assertEquals(orientations[i], activity.getRequestedOrientation());
            assertEquals(icons[i], view(R.id.btn_btnRotation).getContentDescription());
        }
        click(R.id.btnBrightness, 1);
        assertEquals(View.VISIBLE, view(R.id.region_brightness).getVisibility());
        SeekBar brightness = (SeekBar) view(R.id.seekBar_brightness);
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 2, true);
        assertEquals(0.05f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Opening the volume panel closes the brightness one, so only one panel shows at a time.
        click(R.id.btnVolumes, 1);
        assertEquals(View.GONE, view(R.id.region_brightness).getVisibility());
        SeekBar volume = (SeekBar) view(R.id.seekBar_volume);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume progress maps directly to the music stream level.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void infoAndShareShowTheCurrentVideo() {
        shadowOf(activity).clickMenuItem(R.id.action_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("a", ((TextView) info.findViewById(R.id.txtVideoTitle)).getText().toString());
        // The format comes from the extension of the path, so a.wav shows wav.
        assertEquals("wav", ((TextView) info.findViewById(R.id.txtFormat_value)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sent through a chooser; the stream is the parsed path, since the item has no MediaStore
        // id.
        assertEquals(Uri.parse(playback.currentItem.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backLeavesAPausedVideoPausedAndCloses() {
        // Back must not start a paused video, and it closes the screen.
        activity.onBackPressed();
        assertFalse(player.getPlayWhenReady());
        assertTrue(activity.isFinishing());
    }
}
