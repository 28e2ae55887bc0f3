/*
 * Drives the app's screens under Robolectric and checks what a user action starts: each test
 * builds an activity, clicks, taps or lets time pass, then reads the next started intent, stored
 * preferences or player state. The main looper is paused, so posted and delayed work runs only
 * when a test idles it, while the game screen's timer runs on real time and is polled.
 */
package com.garsalio.saxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;
import com.garsalio.saxvideoplayer.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test, so an activity that binds VideoService during setup is handed the
     * service's binder.
     */
    @Before
    public void bindVideoService() {
        TestSupport.bindVideoService();
    }

    /**
     * Takes the oldest started intent off Robolectric's queue, or null when none is left, so each
     * call sees a new start.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashGoesToStartAfterItsAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the clock 5 seconds starts nothing, but 3 more do, so the splash's wait lies
        // above 5 and at most 8 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), next(splash).getComponent().getClassName());

        // A splash backed out of and destroyed before its wait ends must start nothing, even after
        // the full 8 seconds.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(next(left.get()));
    }

    @Test
    public void startOpensVideosGamesAndSettings() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Buttons and screens pair up by index; since next consumes each intent, every assertion
        // sees only its own click's start.
        int[] buttons = {R.id.videosButton, R.id.gamesButton, R.id.settingsButton};
        Class<?>[] screens = {FirstActivity.class, GameActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(start).getComponent().getClassName());
        }
    }

    @Test
    public void chosenColourShowsAfterLeavingSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView grid = settings.findViewById(R.id.recyclerView);
        // Position 4 is laid out after setup, so its holder exists; the stored choice shows only
        // after the looper runs posted work.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, PreferenceStore.getInstance(settings).getThemeIndex());
        TextView chosen = (TextView) grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(settings.getString(R.string.color_chosen), chosen.getText().toString());

        // Leaving settings starts FirstActivity; built from that intent, the new screen must show
        // theme index 4 as nice_blue.
        settings.onBackPressed();
        Intent restart = next(settings);
        assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, restart).setup().get();
        ColorDrawable toolbar = (ColorDrawable) first.findViewById(R.id.toolbar).getBackground();
        assertEquals(first.getColor(R.color.nice_blue), toolbar.getColor());
    }

    @Test
    public void backgroundAudioSwitchPlaysPausesAndIsStored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets work that setup posted run before appState is read.
        shadowOf(Looper.getMainLooper()).idle();
        AppState appState = ((KxApp) settings.getApplication()).appState;
        // A one-item playlist is started and then paused, so the switch begins from a paused
        // player.
        VideoItem video = new VideoItem();
        video.setPath("/sdcard/a.mp4");
        appState.playlist.add(video);
        appState.videoService.playVideo(0, false);
        BackgroundAudioManager audioManager = BackgroundAudioManager.getInstance();
        audioManager.pause();

        Switch audio = settings.findViewById(R.id.backgroundAudioSwitch);
        // Each click flips both playback and the stored preference.
        audio.performClick();
        assertTrue(audioManager.getPlayer().getPlayWhenReady());
        assertTrue(PreferenceStore.getInstance(settings).isBackgroundAudioEnabled());
        audio.performClick();
        assertFalse(audioManager.getPlayer().getPlayWhenReady());
        assertFalse(PreferenceStore.getInstance(settings).isBackgroundAudioEnabled());
    }

    @Test
    public void sliderMovesOnItsTimerUntilClosed() throws InterruptedException {
        // Threads alive before the screen opens, so only Timer threads it starts are checked at
        // the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        ViewPager pager = game.findViewById(R.id.viewPager);
        int page = pager.getCurrentItem();
        // The timer runs on a real thread, so the loop sleeps in wall time, up to 15 seconds,
        // idling the looper so anything it posted runs.
        long end = System.currentTimeMillis() + 15000;
        while (pager.getCurrentItem() == page && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(page, pager.getCurrentItem());

        // java.util.Timer names its threads Timer-N; after destroy each new one must end within a
        // second.
        controller.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void qrekaOpensGamezopInChromeCustomTab() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.qreka).performClick();
        Intent tab = next(first);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(first.getString(R.string.gamezop), tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
    }

    @Test
    public void playResumeTapOpensPlayerOnlyWithAVideo() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops starts made during setup, so the null check below reflects only the tap.
        shadowOf(first).clearNextStartedActivities();
        View button = first.findViewById(R.id.play_resume);
        tap(button);
        assertEquals(first.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());
        assertNull(next(first));

        ((KxApp) first.getApplication()).appState.currentVideo = new VideoItem();
        tap(button);
        assertEquals(PlayVideoActivity.class.getName(), next(first).getComponent().getClassName());
    }

    /**
     * Sends a raw down and up at one instant, 5 px inside the view, so handling that reads touch
     * events runs.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
