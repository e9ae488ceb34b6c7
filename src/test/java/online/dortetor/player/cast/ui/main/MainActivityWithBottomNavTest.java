/*
 * Starts MainActivityWithBottomNav from launcher, explicit, share and view intents under
 * Robolectric, then checks the grid and what is stored. It covers sections at launch, layout with
 * Play services reported present, the add-link dialog, importing an M3U playlist over HTTP, and
 * re-importing an XMLTV guide after 12 hours, also through a 308 redirect. setUp grants storage
 * access and serves PLAYLIST and a one-programme guide from a local server, which tearDown stops.
 * addLink fills and accepts the add dialog. shown lays the grid out very tall so every row can be
 * read.
 */
package online.dortetor.player.cast.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.R;
import online.dortetor.player.cast.TestSupport;
import online.dortetor.player.cast.data.local.PreferencesHelper;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.playercast.PlayerCastActivityV2;

/** Start, add a link, import a playlist and a guide, links from other apps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWithBottomNavTest {

    /**
     * Each group-title becomes a category row written as "=== News ===" or "=== Movies ===", with
     * the channel under it, as addingAPlaylistUrlImportsItsCategoriesAndChannels expects.
     */
    private static final String PLAYLIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",Rai News HD\nhttp://127.0.0.1:1/rainews.m3u8\n"
            + "#EXTINF:-1 group-title=\"Movies\",Bunny\nhttp://127.0.0.1:1/bunny.mp4\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference preference = new SharedPreference();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The storage permission as a person grants it, so the presenter loads at start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The guide's only programme runs from 10 minutes ago to 10 minutes ahead (600,000 ms), so
        // it is current during the test.
        long now = System.currentTimeMillis();
        server = TestSupport.serve("/list.m3u", PLAYLIST,
                "/guide.xml", "<tv><programme channel=\"Rai News\" start=\"" + xmltv(now - 600000)
                        + "\" stop=\"" + xmltv(now + 600000) + "\"><title>Evening news</title></programme></tv>");
    }

    @After
    public void tearDown() {
        // A delay of 0 frees the port at once for the next test's server.
        server.stop(0);
    }

    @Test
    public void launcherStartShowsTheSectionsTheBuildsFromSavedStreams() throws Exception {
        // One stream goes into each of the three stores, so each section should appear once.
        preference.addWebStream(app, stream("Alpha", "http://127.0.0.1:1/a.mp4"));
        preference.addStarredItem(app, stream("Beta", "http://127.0.0.1:1/b.mp4"));
        preference.addDownloadedItem(app, stream("Gamma", "http://127.0.0.1:1/c.mp4"));

        // The same intent a home screen launcher sends.
        MainActivityWithBottomNav activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitForTitles(activity, "Gamma");

        // Sections appear in the order Downloads, Favourites, Stream Videos, then Local Videos.
        assertEquals(Arrays.asList("Downloads [1]", "Favourites [1]", "Stream Videos [1]", "Local Videos"), shown(activity, R.id.section_text));
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), shown(activity, R.id.title));
    }

    /** Stands for a phone's Google Play services, so the cast and ad branches run. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h860dp", shadows = PlayServicesPresent.class)
    public void withPlayServicesTheGridAndNavigationKeepTheirRoomUnderOneTitle() throws Exception {
        preference.addWebStream(app, stream("Alpha", "http://127.0.0.1:1/a.mp4"));
        MainActivityWithBottomNav activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitForTitles(activity, "Alpha");
        // Forces a fresh layout pass so the window positions read below are final.
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        // The flag comes from the shadowed availability check at start.
        assertTrue(activity.isGPSAvailable);
        View navigation = activity.findViewById(R.id.navigation);
        int[] at = new int[2];
        navigation.getLocationInWindow(at);

        assertTrue(activity.findViewById(R.id.swiperefresh).getHeight() > 0);
        // The navigation bar's bottom edge must lie within the window, with the grid still given
        // height above it.
        assertTrue(at[1] + navigation.getHeight() <= activity.getWindow().getDecorView().getHeight());
        assertEquals("Player Cast", activity.mToolbarTitle.getText().toString());
        // The title is shown only in the custom TextView; the toolbar's own title stays null, so
        // it is not shown twice.
        assertNull(activity.myToolbar.getTitle());
    }

    @Test
    public void addLinkDialogSavesAndPlaysADirectLinkAndIgnoresAnEmptyOne() throws Exception {
        // Sets up a Wi-Fi connection before the activity starts; the play step below runs with it
        // in place.
        TestSupport.connectWifi(app);
        MainActivityWithBottomNav activity = start(new Intent(app, MainActivityWithBottomNav.class));

        // A link of only spaces saves nothing and starts no activity.
        addLink(activity, "  ");
        assertNull(preference.getWebStreams(app));
        assertNull(shadowOf(activity).getNextStartedActivity());

        addLink(activity, "127.0.0.1:1/clip.mp4");
        assertEquals("http://127.0.0.1:1/clip.mp4", preference.getWebStreams(app).get(0).geVideoUrl());
        // With no title given, the row is titled with the URL itself.
        waitForTitles(activity, "http://127.0.0.1:1/clip.mp4");
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerCastActivityV2.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/clip.mp4", player.getStringExtra("link_item"));
        // The MIME type is taken from the .mp4 extension.
        assertEquals("video/mp4", player.getStringExtra("mime_type"));
    }

    @Test
    public void addingAPlaylistUrlImportsItsCategoriesAndChannels() throws Exception {
        MainActivityWithBottomNav activity = start(new Intent(app, MainActivityWithBottomNav.class));
        String url = TestSupport.url(server, "/list.m3u");

        addLink(activity, url);
        // waitForTitles ignores order, so this only needs both category rows and both channels to
        // be present.
        waitForTitles(activity, "=== News ===", "=== Movies ===", "Rai News HD", "Bunny");

        // The imported URL is remembered as the latest M3U source.
        assertEquals(url, new PreferencesHelper(app).getLatestM3uStreamValue());
        // Every imported row, headers included, keeps the playlist URL, which later updates and
        // deletes key on.
        for (WebStream stream : preference.getWebStreams(app)) {
            assertEquals(url, stream.getPlaylistUrl());
        }
        // A category row opens the channels of its category.
        activity.mDortetorPlayersAdapter.getFilter().filter("=== News ===");
        waitForTitles(activity, "Rai News HD");
    }

    @Test
    public void guideIsImportedAgainAfterTwelveHoursAndMeetsItsChannel() throws Exception {
        preference.addWebStream(app, stream("Rai News HD", "http://127.0.0.1:1/rainews.m3u8"));
        // Reads back the stored copy and saves it over the whole list, so exactly one channel
        // remains, with an empty image, the News category and a fixed item id.
        WebStream channel = preference.getWebStreams(app).get(0);
        channel.setImageUrl("");
        channel.setCategoryName("=== News ===");
        channel.setItemId("rainews".hashCode());
        preference.saveWebStreams(app, Arrays.asList(channel));
        PreferencesHelper preferencesHelper = new PreferencesHelper(app);
        preferencesHelper.putLatestXmlTvValue(TestSupport.url(server, "/guide.xml"));
        // The last import is set 13 hours back, past the 12-hour limit, so start imports the guide
        // again.
        preferencesHelper.putLatestXmlTvTimeImport(System.currentTimeMillis() - 13 * 3600000L);

        MainActivityWithBottomNav activity = start(new Intent(app, MainActivityWithBottomNav.class));

        // The title row shows the channel and its current programme on two lines.
        waitForTitles(activity, "Rai News HD\nEvening news");
        assertEquals(1, preference.getPrograms(app).size());
        // The import time is reset to within the last minute.
        assertTrue(preferencesHelper.getLatestXmlTvTimeImport() > System.currentTimeMillis() - 60000);
    }

    @Test
    public void guideBehindARedirectIsImportedAsAGuide() throws Exception {
        String guide = TestSupport.url(server, "/guide.xml");
        // 308 is a redirect that HttpURLConnection leaves to the app
        server.createContext("/moved.xml", exchange -> {
            exchange.getResponseHeaders().add("Location", guide);
            // 308 with -1 sends no body, only the Location header pointing at the real guide.
            exchange.sendResponseHeaders(308, -1);
            exchange.close();
        });
        PreferencesHelper preferencesHelper = new PreferencesHelper(app);
        // The stored guide URL is the redirect, with a stale import time so start fetches it.
        preferencesHelper.putLatestXmlTvValue(TestSupport.url(server, "/moved.xml"));
        preferencesHelper.putLatestXmlTvTimeImport(System.currentTimeMillis() - 13 * 3600000L);

        start(new Intent(app, MainActivityWithBottomNav.class));

        TestSupport.idleUntil(() -> preference.getPrograms(app) != null);
        assertEquals("Evening news", preference.getPrograms(app).get(0).getTitle());
        // After import, the stored guide URL is replaced by the redirect target.
        assertEquals(guide, preferencesHelper.getLatestXmlTvValue());
    }

    @Test
    public void linksFromOtherAppsTakeTheAddAndImportPaths() throws Exception {
        TestSupport.connectWifi(app);
        // Plain text shared from another app takes the add-and-play path.
        MainActivityWithBottomNav shared = start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:1/shared.mp4"));
        assertEquals("http://127.0.0.1:1/shared.mp4", shadowOf(shared).getNextStartedActivity().getStringExtra("link_item"));

        MainActivityWithBottomNav image = start(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/clip.mkv")));
        // The shared stream's .mkv name, not the intent's image/png type, leads to the unknown
        // video type.
        assertEquals("video/x-unknown", shadowOf(image).getNextStartedActivity().getStringExtra("mime_type"));

        File playlist = File.createTempFile("list", ".m3u");
        Files.write(playlist.toPath(), PLAYLIST.getBytes(StandardCharsets.UTF_8));
        // Viewing a local .m3u file takes the import path instead of playing.
        MainActivityWithBottomNav viewed = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(playlist)));
        waitForTitles(viewed, "Rai News HD", "Bunny");
        playlist.delete();
    }

    private MainActivityWithBottomNav start(Intent intent) throws Exception {
        // setup() runs create, start and resume, so each start returns a resumed activity.
        return Robolectric.buildActivity(MainActivityWithBottomNav.class, intent).setup().get();
    }

    private void addLink(MainActivityWithBottomNav activity, String link) {
        // The add-playlist navigation item opens the dialog that becomes the latest one.
        activity.findViewById(R.id.navigation_addplaylist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) TestSupport.find(dialog.getWindow().getDecorView(), EditText.class)).setText(link);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button saves; idling runs what its listener posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForTitles(final MainActivityWithBottomNav activity, String... titles) throws Exception {
        final List<String> expected = Arrays.asList(titles);
        // containsAll ignores order and allows other rows on screen.
        TestSupport.idleUntil(() -> shown(activity, R.id.title).containsAll(expected));
    }

    /** The texts of the given view id in the rows the grid shows. */
    static List<String> shown(MainActivityWithBottomNav activity, int id) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Measuring 1080 by 20,000 px exactly lays out every row as a child without scrolling,
        // unlike BrowseTest.shown, which reads only the configured screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows without the id are skipped, so headers and item titles can be read separately.
            TextView text = grid.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Sets no playlist URL or visibility flag.
     */
    private static WebStream stream(String title, String url) {
        WebStream stream = new WebStream();
        stream.setTitle(title);
        stream.setVideoUrl(url);
        return stream;
    }

    private static String xmltv(long millis) {
        // XMLTV timestamps in UTC; for example, 0 ms formats as "19700101000000 +0000".
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss Z", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }
}
