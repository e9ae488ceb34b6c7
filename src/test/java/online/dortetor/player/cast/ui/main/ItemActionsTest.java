/*
 * Presses the buttons of rows in the main grid (edit, remove, star and download) and checks the
 * stored lists in SharedPreference and the grid after a refresh. It also binds a
 * DortetorPlayersAdapter by hand to check recycled rows, programme progress and when a filter
 * result takes effect. Screens are started and read with BrowseTest's helpers. confirm accepts
 * whichever dialog the last press opened. The download test serves a file over a local HTTP server
 * and starts the download service itself.
 */
package online.dortetor.player.cast.ui.main;

import static online.dortetor.player.cast.TestSupport.idleUntil;
import static online.dortetor.player.cast.TestSupport.serve;
import static online.dortetor.player.cast.TestSupport.url;
import static online.dortetor.player.cast.ui.main.BrowseTest.PREFS;
import static online.dortetor.player.cast.ui.main.BrowseTest.after;
import static online.dortetor.player.cast.ui.main.BrowseTest.row;
import static online.dortetor.player.cast.ui.main.BrowseTest.start;
import static online.dortetor.player.cast.ui.main.BrowseTest.stream;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.playercast.DemoDownloadService;

/** Item actions: the buttons of a row in the main grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h860dp")
public class ItemActionsTest {

    /**
     * Acts on the first row with that title, which matters once a Favourites or Downloads copy
     * sits above the original.
     */
    private static void press(MainActivityWithBottomNav activity, String title, int button) {
        row(activity, title).findViewById(button).performClick();
    }

    /** Presses the positive button of the dialog on screen (its listener runs from the main looper). */
    private static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static List<String> titles(List<WebStream> streams) {
        // Keeps the stored order, so assertions check position as well as content.
        String[] titles = new String[streams.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = streams.get(i).getTitle();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void editRenamesTheStreamAndRemoveDeletesItAfterConfirming() throws Exception {
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null),
                stream("Old", "http://127.0.0.1/old.m3u8", "", null));

        press(activity, "Live", R.id.image_edit);
        // The edit dialog holds its EditText as the first child of the appcompat custom view.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("Live HD");
        confirm();
        // The renamed stream now follows Old in the stored list, so an edit moves the stream to
        // the end.
        assertEquals(Arrays.asList("Old", "Live HD"), titles(PREFS.getWebStreams(RuntimeEnvironment.getApplication())));
        // The grid lists stored streams in reverse order, so Live HD comes first.
        assertEquals(Arrays.asList("Stream Videos [2]", "Live HD", "Old", "Local Videos"), after(activity, activity::onRefresh));

        press(activity, "Old", R.id.image_remove);
        confirm();
        assertEquals(Arrays.asList("Live HD"), titles(PREFS.getWebStreams(RuntimeEnvironment.getApplication())));
        // The removed row is hidden with GONE in place rather than dropped at once, so row() still
        // finds it by its subtitle.
        assertEquals(View.GONE, row(activity, "Old").getVisibility());
    }

    /**
     * Builds a DortetorPlayer from makeVideoItem, fixing every argument except type, title, URL,
     * programme and its start and end times.
     */
    private static DortetorPlayer item(String type, String title, String url, String programme, long start, long end) {
        return DortetorPlayer.create(MainActivityWithBottomNav.makeVideoItem(url, "", 0, "date", type, title, "/", 1, 0, 0,
                programme, start, end, 0, ""));
    }

    /**
     * The adapter is not attached to the grid; rows are created and bound by hand below.
     */
    private static DortetorPlayersAdapter adapter(MainActivityWithBottomNav activity, DortetorPlayer... items) {
        DortetorPlayersAdapter adapter = new DortetorPlayersAdapter(activity);
        adapter.setDortetorPlayers(new ArrayList<>(Arrays.asList(items)));
        return adapter;
    }

    @Test
    public void aRecycledRowShowsItsNewItemAndItsButtonsActOnlyForIt() throws Exception {
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null));
        DortetorPlayersAdapter adapter = adapter(activity, item("0", "Saved", "http://127.0.0.1/saved.mp4", "", -1, -1),
                item("1", "Catalogue", "http://127.0.0.1/catalogue.mp4", "", -1, -1));
        // A single holder is bound to two positions in turn, standing in for a recycled row.
        DortetorPlayersAdapter.DortetorPlayerViewHolder holder = adapter.onCreateViewHolder(activity.mRecyclerView, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.imageRemoveImageView.performClick();
        confirm();
        // Confirming the remove on position 0 hides that holder's view.
        assertEquals(View.GONE, holder.itemView.getVisibility());

        // Rebinding to position 1 must show the view again, or a recycled row would stay hidden.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        // The download button of the newly bound Catalogue item, type "1", stores no downloaded
        // item, so the earlier binding leaves no listener behind.
        holder.imageDownloadImageView.performClick();
        assertNull(PREFS.getDownloadedItems(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void programmeProgressHoldsForLongProgrammesAndOnesWithNoLength() throws Exception {
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null));
        long now = System.currentTimeMillis();
        DortetorPlayersAdapter adapter = adapter(activity,
                item("0", "Marathon", "http://127.0.0.1/1.m3u8", "Twelve hours", now - 9 * 3600000L, now + 3 * 3600000L),
                item("0", "Flash", "http://127.0.0.1/2.m3u8", "No length", now, now));
        DortetorPlayersAdapter.DortetorPlayerViewHolder holder = adapter.onCreateViewHolder(activity.mRecyclerView, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(75, holder.contentProgressBar.getProgress());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, holder.contentProgressBar.getProgress());
    }

    @Test
    public void filteringChangesTheShownRowsOnlyWhenTheResultIsPublished() throws Exception {
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null));
        DortetorPlayersAdapter adapter = adapter(activity, item("0", "Alpha", "http://127.0.0.1/a.m3u8", "", -1, -1),
                item("0", "Beta", "http://127.0.0.1/b.m3u8", "", -1, -1));
        Filter filter = adapter.getFilter();
        // performFiltering runs on a worker thread; only publishResults, on the main thread, changes the rows
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "alp"));
        assertEquals(2, adapter.getItemCount());
        // By the next line filter() has published its result, leaving only Alpha.
        filter.filter("alp");
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void starAddsToFavouritesAndUnstarRemoves() throws Exception {
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null));

        press(activity, "Live", R.id.image_starred);
        // Starring adds a copy in a Favourites section above Stream Videos.
        assertEquals(Arrays.asList("Favourites [1]", "Live", "Stream Videos [1]", "Live", "Local Videos"),
                after(activity, activity::onRefresh));

        // the first row is the Favourites copy
        press(activity, "Live", R.id.image_starred);
        // Unstarring the Favourites copy removes it, and the empty section is not shown at all.
        assertEquals(Arrays.asList("Stream Videos [1]", "Live", "Local Videos"), after(activity, activity::onRefresh));
    }

    @Test
    public void downloadFetchesTheFileIntoDownloadsAndTogglingAgainTakesItOut() throws Exception {
        // Serves the body "clip bytes" at /clip.mp4 until the server is stopped.
        HttpServer server = serve("/clip.mp4", "clip bytes");
        try {
            String link = url(server, "/clip.mp4");
            MainActivityWithBottomNav activity = start(stream("Clip", link, "", null));
            BoilerplateApplication app = (BoilerplateApplication) activity.getApplication();

            press(activity, "Clip", R.id.image_download);
            // the system runs the download service the tracker started
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (intent.getComponent().getClassName().equals(DemoDownloadService.class.getName())) {
                    Robolectric.buildService(DemoDownloadService.class, intent).create().startCommand(0, 1);
                }
            }
            // The file is written off the main thread, so wait until the tracker reports the link
            // downloaded.
            idleUntil(() -> app.getDownloadTracker().isDownloaded(Uri.parse(link)));
            File file = app.getDownloadManager().getDownloadFile(Uri.parse(link));
            // The stored file must hold exactly the served body as UTF-8 bytes.
            assertArrayEquals("clip bytes".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
            // The downloaded clip appears as a copy under Downloads while the original stays under
            // Stream Videos.
            assertEquals(Arrays.asList("Downloads [1]", "Clip", "Stream Videos [1]", "Clip", "Local Videos"),
                    after(activity, activity::onRefresh));

            // the first row is the Downloads copy
            press(activity, "Clip", R.id.image_download);
            // Toggling the Downloads copy removes it, and the empty Downloads section disappears.
            assertEquals(Arrays.asList("Stream Videos [1]", "Clip", "Local Videos"), after(activity, activity::onRefresh));
        } finally {
            // In finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
