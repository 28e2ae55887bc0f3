/*
 * Robolectric checks of app start-up: the storage permission gate before the folder list appears,
 * opening a video from a VIEW intent, the background audio setting at player stop, grouping videos
 * into folders, and the app-open ad on each return to the foreground. Each test binds the video
 * service first; most read the application's AppState and the shared BackgroundAudioManager to see
 * what was queued or is playing.
 */
package com.garsalio.saxvideoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.garsalio.saxvideoplayer.fragment.FolderListFragment;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;
import com.garsalio.saxvideoplayer.model.FolderItem;
import com.garsalio.saxvideoplayer.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppState appState = ((KxApp) app).appState;

    @Before
    public void setUp() {
        TestSupport.bindVideoService();
    }

    @Test
    public void contentShowsOnceStoragePermissionIsGranted() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Without the permission the first screen asks for exactly READ and keeps its fragment
        // container empty.
        assertArrayEquals(new String[]{READ}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        shadowOf(app).grantPermissions(READ);
        // Once the permission is granted and the result delivered, the folder list fragment is
        // added after the looper idles.
        activity.onRequestPermissionsResult(1, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FolderListFragment);
    }

    @Test
    public void viewIntentPlaysOnceTheServiceConnects() {
        shadowOf(app).grantPermissions(READ);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/My%20Clip.mp4"), "video/mp4");
        // The manifest routes a VIEW of a video file to FirstActivity.
        assertEquals(FirstActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class, view).setup();

        // Expected: nothing is left waiting for the service connection, the activity stays open,
        // and the clip plays as index 0.
        assertFalse(appState.playOnServiceConnect);
        assertFalse(controller.get().isFinishing());
        // The title is the decoded last path segment, My%20Clip.mp4 becoming My Clip.mp4.
        assertEquals("My Clip.mp4", appState.playlist.get(0).getTitle());
        assertSame(appState.playlist.get(0), BackgroundAudioManager.getInstance().currentItem);
        assertEquals(0, BackgroundAudioManager.getInstance().getCurrentIndex());
        assertEquals(PlayVideoActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundAudioSettingDecidesWhetherStoppingThePlayerPauses() {
        TestSupport.addVideos("/sdcard/Movies/a.mp4");
        appState.playlist = MediaUtils.getAllVideos(app);
        BackgroundAudioManager playback = BackgroundAudioManager.getInstance();
        // A one-video playlist is queued and item 0 started before either player screen opens.
        playback.service.playVideo(0, false);

        PreferenceStore.getInstance(app).setBackgroundAudioEnabled(true);
        // With background audio on, stopping the player screen keeps playWhenReady true; with it
        // off the same stop pauses.
        Robolectric.buildActivity(PlayVideoActivity.class).setup().stop();
        assertTrue(playback.getPlayer().getPlayWhenReady());

        PreferenceStore.getInstance(app).setBackgroundAudioEnabled(false);
        Robolectric.buildActivity(PlayVideoActivity.class).setup().stop();
        assertFalse(playback.getPlayer().getPlayWhenReady());
    }

    @Test
    public void foldersGroupVideosByTheirParentDirectory() {
        // Expected grouping: Movies with a and c, DCIM with b, then a separate Movies for d, since
        // the parent paths differ.
        TestSupport.addVideos("/sdcard/Movies/a.mp4", "/sdcard/DCIM/b.mp4", "/sdcard/Movies/c.mkv",
                "/storage/card/Movies/d.mp4");
        ArrayList<FolderItem> folders = MediaUtils.getFolders(app);
        assertEquals(3, folders.size());
        assertEquals("Movies", folders.get(0).getName());
        assertEquals(2, folders.get(0).getVideos().size());
        VideoItem c = folders.get(0).getVideos().get(1);
        assertEquals("c", c.getTitle());
        // That is 3 MiB, which VideoItem.getFileSize shows as 3.0 MB.
        assertEquals(3 * 1048576L, c.getSize());
        assertEquals("DCIM", folders.get(1).getName());
        assertEquals("Movies", folders.get(2).getName());
        assertEquals(1, folders.get(2).getVideos().size());
        Uri shared = MediaUtils.createShareIntent(app, c).getParcelableExtra(Intent.EXTRA_STREAM);
        // Its id of 3 is positive, so the share stream is a MediaStore content URI rather than a
        // path.
        assertEquals("content://media/external/video/media/3", shared.toString());
    }

    // A sandbox of its own, so the process-wide ProcessLifecycleOwner holds no other test's observers.
    @Test
    @Config(instrumentedPackages = "androidx.lifecycle")
    public void appOpenAdShowsOnEachReturnAndReloads() {
        // Android creates the manifest's providers at start; the lifecycle one drives ProcessLifecycleOwner.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".lifecycle-process");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        start.pause().stop();
        // Pausing and stopping, then idling a second, lets the process-wide lifecycle report the
        // app as backgrounded before it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A second StartActivity opened while the app is already in front must not add a third
        // onStart or ad.
        Robolectric.buildActivity(StartActivity.class).setup();
        ArrayList<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            logs.add(item.msg);
        }
        assertEquals(2, Collections.frequency(logs, "onStart"));
        assertEquals(2, Collections.frequency(logs, "Will show ad."));
    }
}
