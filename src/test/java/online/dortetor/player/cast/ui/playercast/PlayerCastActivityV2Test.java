/*
 * Robolectric tests follow a stream from the main grid into PlayerCastActivityV2. seed stores
 * WebStreams through SharedPreference. tap starts the main screen, waits for the titled grid item,
 * clicks it and returns the intent it started, and play builds the player activity from that
 * intent. Assertions read the player from the PlayerView, the title view and the stored offsets,
 * covering the playlist extras, the on-screen and key controls, touch gestures, channel switching,
 * saved positions, a cast session ending after picture-in-picture and local files served over
 * wifi. setUp grants storage reading and names the active network MOBILE before every test.
 */
package online.dortetor.player.cast.ui.playercast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.TestSupport;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.main.MainActivityWithBottomNav;
import online.dortetor.player.cast.ui.main.MainActivityWithBottomNavTest;

/** Play and cast, from a tap in the main grid through the player screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCastActivityV2Test {

    /**
     * The extensions decide the MIME types checked below: .mpd maps to DASH, .m3u8 to HLS, and TWO
     * has no extension, so it falls back to video/mp4.
     */
    private static final String ONE = "http://127.0.0.1/vod/one.mpd";
    private static final String TWO = "http://127.0.0.1/live/two";
    private static final String THREE = "http://127.0.0.1/live/three.m3u8";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's default network has no type name; a phone's mobile network is named MOBILE.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ReflectionHelpers.setField(connectivity.getActiveNetworkInfo(), "mTypeName", "MOBILE");
    }

    /**
     * Each call appends one stream of type "0"; offset is the position in milliseconds where
     * playback of that stream should begin.
     */
    private void seed(String title, String url, long offset) {
        WebStream stream = new WebStream();
        stream.setTitle(title);
        stream.setVideoUrl(url);
        stream.setImageUrl("");
        stream.setType("0");
        stream.setOffset(offset);
        new SharedPreference().addWebStream(app, stream);
    }

    /** Seeds One, Two, Three; the grid shows them newest first: Three, Two, One. */
    private void seedThree() {
        seed("One", ONE, 0);
        // Two starts 30000 ms in, the base for the position checks in several tests.
        seed("Two", TWO, 30000);
        seed("Three", THREE, 0);
    }

    /** Starts the main screen, taps the grid item with the title and returns the intent it starts. */
    private Intent tap(String title) throws Exception {
        // A new main screen is built on every call, so a second tap reflects what was stored since
        // the first.
        MainActivityWithBottomNav main = Robolectric.buildActivity(MainActivityWithBottomNav.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The grid binds its rows asynchronously, so the test waits until the titled row exists
        // before clicking it.
        TestSupport.idleUntil(() -> find(grid, R.id.title, title) != null);
        find(grid, R.id.title, title).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View find(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // Titles are trimmed because the list text carries a trailing space, as the title
            // extras below show.
            if (view != null && view.getText().toString().trim().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static ActivityController<PlayerCastActivityV2> play(Intent intent) {
        return Robolectric.buildActivity(PlayerCastActivityV2.class, intent).setup();
    }

    private static Player player(PlayerCastActivityV2 activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    private static String title(PlayerCastActivityV2 activity) {
        return ((TextView) activity.findViewById(R.id.item_title_view)).getText().toString().trim();
    }

    private static void click(PlayerCastActivityV2 activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void key(PlayerCastActivityV2 activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Returns the offset stored for the matching URL and fails the test when no stream has it.
     */
    private long storedOffset(String url) {
        for (WebStream stream : new SharedPreference().getWebStreams(app)) {
            if (url.equals(stream.geVideoUrl())) {
                return stream.getOffset();
            }
        }
        throw new AssertionError("no stream " + url);
    }

    @Test
    public void tappedItemOpensThePlayerWithTheShownListAndPlaysItFromItsOffset() throws Exception {
        seedThree();
        Intent intent = tap("Two");

        assertEquals(PlayerCastActivityV2.class.getName(), intent.getComponent().getClassName());
        // The lists follow the grid's newest-first order, not the order in which the streams were
        // seeded.
        assertEquals(Arrays.asList(THREE, TWO, ONE), intent.getStringArrayListExtra("uri_list"));
        assertEquals(Arrays.asList("Three ", "Two ", "One "), intent.getStringArrayListExtra("title_list"));
        // One type per entry; the link without a known extension gets video/mp4 at its own index.
        assertEquals(Arrays.asList("application/x-mpegURL", "video/mp4", "application/dash+xml"),
                intent.getStringArrayListExtra("mime_type_list"));
        // The index of the chosen link in uri_list must point at the mime_type the intent names,
        // which ties link_item to its own type.
        int chosen = intent.getStringArrayListExtra("uri_list").indexOf(intent.getStringExtra("link_item"));
        assertEquals(intent.getStringExtra("mime_type"), intent.getStringArrayListExtra("mime_type_list").get(chosen));

        PlayerCastActivityV2 activity = play(intent).get();
        Player player = player(activity);
        assertEquals("Two", title(activity));
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // Playback resumes at Two's stored offset of 30000 ms and is set to play when ready.
        assertEquals(30000, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void controlsChannelsAndRelatedRowSteerThePlayer() throws Exception {
        seedThree();
        PlayerCastActivityV2 activity = play(tap("Two")).get();
        Player player = player(activity);

        click(activity, R.id.play_button);
        assertFalse(player.getPlayWhenReady());
        click(activity, R.id.play_button);
        assertTrue(player.getPlayWhenReady());
        // The D-pad centre key toggles play and pause the same way the play button does.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.getPlayWhenReady());

        click(activity, R.id.ffwd_button);
        click(activity, R.id.rew_button);
        // One fast-forward then one rewind leaves 30000 + FFWD_MS − RWD_MS.
        assertEquals(30000 + PlayerManager.FFWD_MS - PlayerManager.RWD_MS, player.getCurrentPosition());

        AspectRatioFrameLayout frame = (AspectRatioFrameLayout) ((PlayerView) activity.findViewById(R.id.player_view)).getChildAt(0);
        // Each press steps the resize mode from zoom to fill to fit.
        click(activity, R.id.exo_expand_screen);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, frame.getResizeMode());
        click(activity, R.id.exo_expand_screen);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, frame.getResizeMode());
        click(activity, R.id.exo_expand_screen);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, frame.getResizeMode());

        // A drag down the right-hand strip lowers the volume a step; a tap there leaves it.
        View playerView = activity.findViewById(R.id.player_view);
        // The touch x lies five pixels inside the right edge of the display, in the strip that
        // controls volume.
        float edge = app.getResources().getDisplayMetrics().widthPixels - 5;
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge, 100, 0));
        // The 150-pixel drag downward takes the volume from full (1.0) to 0.9.
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, edge, 250, 0));
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, edge, 250, 0));
        assertEquals(0.9f, ((SimpleExoPlayer) player).getVolume(), 0.001f);
        // A down and up at the same point with no move in between leaves the volume at 0.9.
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge, 100, 0));
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, edge, 100, 0));
        assertEquals(0.9f, ((SimpleExoPlayer) player).getVolume(), 0.001f);

        // Locked: the controls hide and a channel swipe on the player only shows the lock button.
        click(activity, R.id.lock_button);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.controls_topbar).getVisibility());
        // A swipe from x 900 to x 10 would normally change channel; while locked the title stays
        // "Two".
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 300, 0));
        playerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals("Two", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_button).getVisibility());
        click(activity, R.id.lock_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controls_topbar).getVisibility());

        // Next channel steps on, and from the last item wraps to the first; each plays from its start.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("One", title(activity));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Three", title(activity));
        // player(activity) is re-read here, while player still refers to the instance captured at
        // the start, which the next two lines check.
        assertEquals(0, player(activity).getCurrentPosition());
        assertTrue(player(activity).getPlayWhenReady());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertNull(ReflectionHelpers.getField(player, "mediaSource"));

        RecyclerView related = activity.findViewById(R.id.recycler_view);
        // The related row binds asynchronously, so the test waits for Two's entry before clicking
        // it.
        TestSupport.idleUntil(() -> find(related, R.id.related_title, "Two") != null);
        find(related, R.id.related_title, "Two").performClick();
        assertEquals("Two", title(activity));
        // Choosing an item from the related row hides the row and starts that item playing.
        assertEquals(View.GONE, related.getVisibility());
        assertEquals(Player.STATE_READY, player(activity).getPlaybackState());

        // The D-pad left key goes to the previous channel, from Two back to Three.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Three", title(activity));

        click(activity, R.id.back_image_view);
        assertTrue(activity.isFinishing());
        // Once the activity finishes, the view no longer holds a player.
        assertNull(player(activity));
    }

    @Test
    public void positionPastAMinuteIsSavedOnLeavingAndUsedNextTime() throws Exception {
        String url = "http://127.0.0.1/vod/film.mp4";
        seed("Film", url, 0);
        PlayerCastActivityV2 first = play(tap("Film")).get();
        // Five fast-forwards move the position to 5 × FFWD_MS, which the test name places past a
        // minute, so leaving stores it.
        for (int i = 0; i < 5; i++) {
            click(first, R.id.ffwd_button);
        }
        key(first, KeyEvent.KEYCODE_BACK);
        assertTrue(first.isFinishing());
        // The stored offset equals the position at the moment the back key finished the activity.
        assertEquals(5 * PlayerManager.FFWD_MS, storedOffset(url));

        Intent again = tap("Film");
        // The main screen passes the stored offset in the "offset" extra, and the player starts
        // from it.
        assertEquals(5 * PlayerManager.FFWD_MS, again.getLongExtra("offset", 0));
        ActivityController<PlayerCastActivityV2> second = play(again);
        assertEquals(5 * PlayerManager.FFWD_MS, player(second.get()).getCurrentPosition());

        // Under a minute when leaving: the stored position stays as it was.
        for (int i = 0; i < 4; i++) {
            click(second.get(), R.id.rew_button);
        }
        // Pausing releases the player; four rewinds left the position under a minute, so the
        // earlier stored offset is kept.
        second.pause();
        assertNull(player(second.get()));
        assertEquals(5 * PlayerManager.FFWD_MS, storedOffset(url));
    }

    @Test
    public void aPauseAndResumeContinueWherePlaybackStood() throws Exception {
        seedThree();
        ActivityController<PlayerCastActivityV2> controller = play(tap("Two"));
        click(controller.get(), R.id.ffwd_button);
        // After a pause and resume, playback continues from the position it had reached, 30000 +
        // FFWD_MS, not from the stored offset.
        controller.pause().resume();
        assertEquals(30000 + PlayerManager.FFWD_MS, player(controller.get()).getCurrentPosition());
    }

    @Test
    @Config(shadows = MainActivityWithBottomNavTest.PlayServicesPresent.class)
    public void aCastSessionEndingAfterPictureInPictureClosedLeavesTheStoppedPlayerAlone() throws Exception {
        seedThree();
        ActivityController<PlayerCastActivityV2> controller = play(tap("Two"));
        // The user-leave hint puts the activity into picture-in-picture, and the following pause
        // and stop close it.
        controller.get().onUserLeaveHint();
        assertTrue(controller.get().isInPictureInPictureMode());
        controller.pause().stop();

        SessionManager sessions = CastContext.getSharedInstance(app).getSessionManager();
        // Starting and then ending a cast session after that point must not create a new player,
        // so the view stays empty.
        sessions.startSession("tv");
        sessions.endCurrentSession(true);
        assertNull(player(controller.get()));
    }

    @Test
    public void onWifiALocalFileReachesThePlayerThroughTheAppsWebServer() throws Exception {
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), "local video bytes".getBytes(StandardCharsets.UTF_8));
        // Wifi is connected with the loopback address, so the tap rewrites the file link to the
        // application's web server at that address.
        TestSupport.connectWifi(app);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        seed("Clip", "file://" + clip.getPath(), 0);

        Intent intent = tap("Clip");
        // The rewritten link carries the original file URL in the videofilepath parameter, on the
        // port the application's server listens on.
        String link = "http://127.0.0.1:4321/video?videofilepath=file://" + clip.getPath();
        assertEquals(link, intent.getStringExtra("link_item"));
        assertEquals(link, intent.getDataString());
        // The server the application started at launch answers the rewritten link.
        try (InputStream in = new URL(link).openStream()) {
            assertEquals("local video bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        PlayerCastActivityV2 activity = play(intent).get();
        View castButton = activity.findViewById(R.id.media_route_button);
        // The cast button is set up with its remote indicator even though it stays hidden.
        assertNotNull(ReflectionHelpers.getField(castButton, "remoteIndicator"));
        // Without Play services there is no cast context, so no cast device can show the button.
        assertEquals(View.GONE, castButton.getVisibility());
    }
}
