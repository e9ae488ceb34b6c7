/*
 * Drives the main screen under Robolectric on a fixed 411x860dp screen and checks what the grid
 * shows. It covers category rows and back navigation, toolbar search, the local videos tab and
 * refresh, and the matching rules of the adapter's filter. start seeds the stored streams and
 * waits for the first adapter. after runs an action and waits until the RecyclerView holds a
 * different adapter object, then reads rows with shown. PREFS, start, stream, after and row are
 * shared with ItemActionsTest through static imports.
 */
package online.dortetor.player.cast.ui.main;

import static online.dortetor.player.cast.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.Program;
import online.dortetor.player.cast.data.model.WebStream;

/** Browse, and the list filter's rules, through the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h860dp")
public class BrowseTest {

    /**
     * Shared by every test here and in ItemActionsTest; the data itself lives in the application
     * context passed to each call.
     */
    public static final SharedPreference PREFS = new SharedPreference();

    public static WebStream stream(String title, String url, String playlist, String category) {
        WebStream stream = new WebStream();
        stream.setTitle(title);
        stream.setVideoUrl(url);
        stream.setPlaylistUrl(playlist);
        stream.setCategoryName(category);
        // Every stream is made visible, so it passes the visible filter whatever its playlist URL.
        stream.setisvisible(1);
        return stream;
    }

    /** Saves the streams, starts the main screen as a person who granted storage access, waits for the list. */
    public static MainActivityWithBottomNav start(WebStream... streams) throws Exception {
        // saveWebStreams replaces the whole stored list before the activity first reads it.
        PREFS.saveWebStreams(RuntimeEnvironment.getApplication(), Arrays.asList(streams));
        // Granted before setup(), so the permission is already in place while the activity creates
        // and resumes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivityWithBottomNav activity = Robolectric.buildActivity(MainActivityWithBottomNav.class).setup().get();
        // setup() only runs the lifecycle; the list arrives later, so wait until an adapter is
        // set.
        idleUntil(() -> activity.mRecyclerView.getAdapter() != null);
        return activity;
    }

    /** Runs an action that redisplays the list (each display sets a new grid adapter) and waits for it. */
    public static List<String> after(MainActivityWithBottomNav activity, Runnable action) throws Exception {
        // Compared by reference below, so the action must install a new adapter instance; reusing
        // the old one would leave idleUntil waiting.
        Object before = activity.mRecyclerView.getAdapter();
        action.run();
        idleUntil(() -> activity.mRecyclerView.getAdapter() != before);
        return shown(activity);
    }

    /** The grid as shown: section headers and item titles, in order. */
    static List<String> shown(MainActivityWithBottomNav activity) throws Exception {
        // Waits out any pending layout, so the children read below belong to the new data.
        idleUntil(() -> !activity.mRecyclerView.isLayoutRequested());
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read, so rows beyond the configured screen height are
        // absent.
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            View row = activity.mRecyclerView.getChildAt(i);
            // Header rows carry section_text and item rows carry subtitle; a row with neither
            // would fail with a null pointer on the next line.
            TextView text = row.findViewById(R.id.section_text) != null
                    ? row.findViewById(R.id.section_text) : row.findViewById(R.id.subtitle);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    /**
     * Returns the first item row whose subtitle equals the title exactly; header rows are skipped
     * because they have no subtitle.
     */
    static View row(MainActivityWithBottomNav activity, String title) {
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            View row = activity.mRecyclerView.getChildAt(i);
            TextView subtitle = row.findViewById(R.id.subtitle);
            if (subtitle != null && subtitle.getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void categoryRowShowsItsChannelsBackLeavesItThenExitIsConfirmed() throws Exception {
        // All five share one playlist URL; headers have no category, and each channel names its
        // header's title as its category.
        String list = "http://127.0.0.1/list.m3u";
        MainActivityWithBottomNav activity = start(stream("=== News ===", "http://127.0.0.1/n", list, null),
                stream("BBC", "http://127.0.0.1/bbc.m3u8", list, "=== News ==="),
                stream("Sky", "http://127.0.0.1/sky.m3u8", list, "=== News ==="),
                stream("=== Kids ===", "http://127.0.0.1/k", list, null),
                stream("Toons", "http://127.0.0.1/toons.m3u8", list, "=== Kids ==="));
        List<String> all = Arrays.asList("=== News ===", "BBC", "Sky", "=== Kids ===", "Toons");
        // subList(1, 6) skips the first row, a section header whose text this test does not check.
        assertEquals(all, shown(activity).subList(1, 6));

        // A category click replaces the grid with a " Contents [n]" header (note the leading
        // space) and that category's channels; here n is 2.
        assertEquals(Arrays.asList(" Contents [2]", "BBC", "Sky"),
                after(activity, () -> row(activity, "=== News ===").performClick()));
        // The first back press leaves the category and restores the full list rather than leaving
        // the screen.
        assertEquals(all, after(activity, activity::onBackPressed).subList(1, 6));

        // A second back at the top level opens an exit dialog instead of finishing at once.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Here the negative button is the one that confirms leaving; idling runs the click's
        // effect before isFinishing is checked.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersOnSubmitAndWhileTypingAtOddLengthsThenBackClearsIt() throws Exception {
        MainActivityWithBottomNav activity = start(stream("News One", "http://127.0.0.1/1.m3u8", "", null),
                stream("Newark", "http://127.0.0.1/2.m3u8", "", null),
                stream("Sport", "http://127.0.0.1/3.m3u8", "", null));
        MenuItem item = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.action_search);
        // Selecting the search item expands it, so its action view is a live SearchView.
        activity.onOptionsItemSelected(item);
        SearchView search = (SearchView) item.getActionView();

        // "new" (3 characters) matches both titles regardless of case; Newark is listed before
        // News One.
        assertEquals(Arrays.asList(" Contents [2]", "Newark", "News One"), after(activity, () -> search.setQuery("new", false)));
        Object shownAdapter = activity.mRecyclerView.getAdapter();
        // "newa" has 4 characters; after about ten rounds of idling and sleeping, the adapter is
        // still the same object, so typing at an even length triggers no redisplay.
        search.setQuery("newa", false);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertSame(shownAdapter, activity.mRecyclerView.getAdapter());
        // "news " has 5 characters, an odd length, so typing filters again; the trailing space is
        // kept, which excludes Newark.
        assertEquals(Arrays.asList(" Contents [1]", "News One"), after(activity, () -> search.setQuery("news ", false)));
        // Submitting with true filters at any length, here 4 for "spor".
        assertEquals(Arrays.asList(" Contents [1]", "Sport"), after(activity, () -> search.setQuery("spor", true)));

        // Back clears the search and shows all three streams again, newest first.
        assertEquals(Arrays.asList("Sport", "Newark", "News One"), after(activity, activity::onBackPressed).subList(1, 4));
    }

    @Test
    public void localVideosShowFilesAndDownloadsHomeAndRefreshReload() throws Exception {
        WebStream saved = stream("Saved", "http://127.0.0.1/saved.mp4", "", null);
        // Marked downloaded and stored only among downloaded items, never among web streams.
        saved.setisdownloaded(1);
        PREFS.addDownloadedItem(RuntimeEnvironment.getApplication(), saved);
        MainActivityWithBottomNav activity = start(stream("Clip", "file:///sdcard/clip.mp4", "", null),
                stream("Remote", "http://127.0.0.1/remote.m3u8", "", null));
        List<String> home = Arrays.asList("Downloads [1]", "Saved", "Stream Videos [2]", "Remote", "Clip", "Local Videos");
        assertEquals(home, shown(activity));

        assertEquals(Arrays.asList(" Contents [2]", "Saved", "Clip"),
                after(activity, () -> activity.navigation.setSelectedItemId(R.id.navigation_localvideos)));
        assertEquals(home, after(activity, () -> activity.navigation.setSelectedItemId(R.id.navigation_home)));

        // Stored after start, so it only appears once onRefresh reloads.
        PREFS.addWebStream(RuntimeEnvironment.getApplication(), stream("Later", "http://127.0.0.1/later.m3u8", "", null));
        // Index 2 is the Stream Videos header, because the Downloads header and Saved come first;
        // its count rises from 2 to 3.
        assertEquals("Stream Videos [3]", after(activity, activity::onRefresh).get(2));
        // The newest stream is listed first, just under its header.
        assertEquals("Later", shown(activity).get(3));
    }

    @Test
    public void plainSearchMatchesTitleUrlOrProgrammeAndTheDownloadedMarkerSelectsDownloads() throws Exception {
        WebStream news = stream("News One", "http://127.0.0.1/a.m3u8", "", null);
        // Item id 7 ties this stream to the Program below, whose first argument is 7.
        news.setItemId(7);
        long now = System.currentTimeMillis();
        // The programme runs from 30 minutes ago to 30 minutes ahead (1,800,000 ms), so it is
        // current while the test runs.
        PREFS.savePrograms(RuntimeEnvironment.getApplication(), Arrays.asList(new Program(7, "Morning Show", now - 1800000, now + 1800000)));
        WebStream film = stream("Film", "http://127.0.0.1/film.mp4", "", null);
        film.setisdownloaded(1);
        PREFS.addDownloadedItem(RuntimeEnvironment.getApplication(), film);
        MainActivityWithBottomNav activity = start(news, stream("Sport", "http://127.0.0.1/live/b.m3u8", "", null));

        // Upper-case "NEWS" matches the title regardless of case.
        assertEquals(Arrays.asList(" Contents [1]", "News One"), filter(activity, "NEWS"));
        // "/live/" appears only in Sport's URL, so URLs are searched too.
        assertEquals(Arrays.asList(" Contents [1]", "Sport"), filter(activity, "/live/"));
        // "morning" matches only the current programme title of item 7.
        assertEquals(Arrays.asList(" Contents [1]", "News One"), filter(activity, "morning"));
        // This marker string selects downloaded items: Film matches though its title and URL do
        // not contain it.
        assertEquals(Arrays.asList(" Contents [1]", "Film"), filter(activity, "tidoxdownloaded"));
    }

    private static List<String> filter(MainActivityWithBottomNav activity, String query) throws Exception {
        // Filters through the adapter directly, bypassing the SearchView and its length rule.
        return after(activity, () -> activity.mDortetorPlayersAdapter.getFilter().filter(query));
    }
}
