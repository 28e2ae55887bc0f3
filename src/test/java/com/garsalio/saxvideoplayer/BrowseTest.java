/*
 * Drives the folder list, folder detail and search screens under Robolectric against empty files
 * made in the cache directory, reading the RecyclerView's row texts and the next started activity
 * after each menu click or tap. Helpers share the application's AppState, whose currentFolder,
 * playlist and selection flag the screens read and write. rows sees only the list's attached
 * children, so each list here is kept small enough to fit the tall screen set on the class.
 */
package com.garsalio.saxvideoplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class BrowseTest {
    private final KxApp app = (KxApp) RuntimeEnvironment.getApplication();
    private final AppState state = app.appState;

    @Before
    public void setUp() {
        // Granted up front so the screens show content instead of asking for storage access.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        TestSupport.bindVideoService();
    }

    private void videos(String... names) throws IOException {
        for (int i = 0; i < names.length; i++) {
            File file = new File(app.getCacheDir(), names[i]);
            // Parent folders such as V are created first, as createNewFile fails without them.
            file.getParentFile().mkdirs();
            file.createNewFile();
            // Names are replaced in place by absolute paths before being handed on.
            names[i] = file.getPath();
        }
        TestSupport.addVideos(names);
    }

    private FolderDetailActivity folder() throws IOException {
        // Unsorted order b, a, c in a single folder V, which getFolders returns as its only entry.
        videos("V/b.mp4", "V/a.mp4", "V/c.mp4");
        state.currentFolder = MediaUtils.getFolders(app).get(0);
        return Robolectric.buildActivity(FolderDetailActivity.class).setup().get();
    }

    private VideoItem video(int index) {
        return state.currentFolder.getVideos().get(index);
    }

    private static RecyclerView list(Activity activity) {
        // Runs posted adapter updates and layout before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    private static List<String> rows(Activity activity, int textId) {
        RecyclerView list = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    private static String next(Activity activity) {
        // Takes the next queued start intent, so each call checks a different launch.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void assertPlaying(VideoItem video, int size, Activity activity) {
        assertEquals(size, state.playlist.size());
        assertSame(video, BackgroundAudioManager.getInstance().currentItem);
        assertEquals(PlayVideoActivity.class.getName(), next(activity));
    }

    @Test
    public void foldersAreListedSortedAndOpened() throws IOException {
        videos("Gamma/g1.mp4", "Alpha/a1.mp4", "Beta/b1.mp4", "Beta/b2.mp4", "Beta/b3.mp4", "Gamma/g2.mp4");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The list starts in first-seen order Gamma 2, Alpha 1, Beta 3, with a singular label for
        // one video; sorting by count gives Beta 3, Gamma 2, Alpha 1, so the later tap on row 0
        // opens Beta.
        assertEquals(asList("2 videos", "1 video", "3 videos"), rows(first, R.id.txtCount));
        menu(first, R.id.menu_sort_by_az);
        assertEquals(asList("Alpha", "Beta", "Gamma"), rows(first, R.id.txtName));
        menu(first, R.id.menu_sort_by_za);
        assertEquals(asList("Gamma", "Beta", "Alpha"), rows(first, R.id.txtName));
        menu(first, R.id.menu_sort_by_total_videos);
        assertEquals(asList("Beta", "Gamma", "Alpha"), rows(first, R.id.txtName));

        list(first).getChildAt(0).performClick();
        assertEquals("Beta", state.currentFolder.getName());
        assertEquals(FolderDetailActivity.class.getName(), next(first));
    }

    @Test
    public void videosShowAsListOrGridSortAndPlayOnTap() throws IOException {
        FolderDetailActivity detail = folder();
        // Span 1 is the list layout; after the grid menu and a second of idling the manager has 2
        // spans and the toolbar offers the list action.
        assertEquals(1, ((GridLayoutManager) list(detail).getLayoutManager()).getSpanCount());
        assertEquals(asList("b", "a", "c"), rows(detail, R.id.txtTitle));
        menu(detail, R.id.action_view_grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ((GridLayoutManager) list(detail).getLayoutManager()).getSpanCount());
        assertNotNull(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_view_list));
        menu(detail, R.id.menu_sort_by_az);
        assertEquals(asList("a", "b", "c"), rows(detail, R.id.txtTitle));
        menu(detail, R.id.menu_sort_by_za);
        assertEquals(asList("c", "b", "a"), rows(detail, R.id.txtTitle));
        menu(detail, R.id.menu_sort_by_size);
        assertEquals(asList("c", "a", "b"), rows(detail, R.id.txtTitle));

        // The tap is expected to play the folder's second video with all three queued.
        list(detail).getChildAt(1).performClick();
        assertPlaying(video(1), 3, detail);
    }

    @Test
    public void longPressSelectsThenSharesAndPlaysTheSelection() throws IOException {
        FolderDetailActivity detail = folder();
        // A long press on row 2 starts selection and the following tap adds row 0, giving 2
        // selected.
        list(detail).getChildAt(2).performLongClick();
        list(detail).getChildAt(0).performClick();
        assertTrue(state.multiSelectMode);
        assertTrue(list(detail).getChildAt(2).isActivated());
        assertEquals("2 selected", detail.getSupportActionBar().getSubtitle());

        menu(detail, R.id.action_share);
        // The share goes through a chooser whose EXTRA_INTENT holds one SEND_MULTIPLE intent with
        // the URIs in list order.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(asList(MediaUtils.getUri(video(0)), MediaUtils.getUri(video(2))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Playing the selection queues just those two, starting with the first, and leaves
        // selection mode.
        menu(detail, R.id.action_play);
        assertPlaying(video(0), 2, detail);
        assertSame(video(2), state.playlist.get(1));
        assertFalse(state.multiSelectMode);
    }

    @Test
    public void selectionDeletesFilesAndRows() throws IOException {
        FolderDetailActivity detail = folder();
        File file = new File(video(1).getPath());
        // Deleting removes the file on disk and its MediaStore row, leaving two videos and rows b,
        // c.
        list(detail).getChildAt(1).performLongClick();
        menu(detail, R.id.action_delete);
        assertFalse(file.exists());
        assertEquals(2, MediaUtils.getAllVideos(app).size());
        assertEquals(asList("b", "c"), rows(detail, R.id.txtTitle));
        assertFalse(state.multiSelectMode);
        // After a resume and an idle, sorting still shows only c and b, so a does not come back.
        detail.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        menu(detail, R.id.menu_sort_by_za);
        assertEquals(asList("c", "b"), rows(detail, R.id.txtTitle));
    }

    @Test
    public void searchListsTitlesContainingTheTextAndPlaysATap() throws IOException {
        videos("V/holiday.mp4", "W/Birthday.mp4", "V/cat.mp4");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        menu(first, R.id.action_search);
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(first).getNextStartedActivity())
                .setup().get();
        EditText field = search.findViewById(R.id.search_field);
        // Matching ignores case: DAY finds holiday and Birthday across two folders, while a blank
        // query and dog list nothing.
        field.setText("DAY");
        assertEquals(asList("holiday", "Birthday"), rows(search, R.id.txtTitle));
        field.setText(" ");
        assertEquals(asList(), rows(search, R.id.txtTitle));
        field.setText("dog");
        assertEquals(asList(), rows(search, R.id.txtTitle));

        field.setText("cat");
        // Tapping the single match plays a one-item playlist.
        list(search).getChildAt(0).performClick();
        assertEquals("cat", BackgroundAudioManager.getInstance().currentItem.getTitle());
        assertPlaying(state.playlist.get(0), 1, search);
    }
}
