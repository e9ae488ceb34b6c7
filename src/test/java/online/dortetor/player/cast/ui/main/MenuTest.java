/*
 * Robolectric tests drive MainActivityWithBottomNav through its toolbar menu, its bottom
 * navigation and its rating dialog, reusing BrowseTest's shared preference, start helper and
 * stream factory. select looks up a toolbar menu item by id and hands it to onOptionsItemSelected,
 * as a tap would. The tests check that deleting playlists clears the stored stream lists, that the
 * policy and share actions start the expected intents, and that the rating chosen in the prompt on
 * the third start reaches the analytics log.
 */
package online.dortetor.player.cast.ui.main;

import static online.dortetor.player.cast.ui.main.BrowseTest.PREFS;
import static online.dortetor.player.cast.ui.main.BrowseTest.start;
import static online.dortetor.player.cast.ui.main.BrowseTest.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.TestSupport;

/** Menu: the options menu, the bottom navigation and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static void select(MainActivityWithBottomNav activity, int id) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().findItem(id));
    }

    @Test
    public void deleteAllPlaylistsClearsTheStoredStreams() throws Exception {
        // A starred copy is stored as well, so the test can show that one menu action clears both
        // the stream list and the starred list.
        PREFS.addStarredItem(RuntimeEnvironment.getApplication(), stream("Live", "http://127.0.0.1/live.m3u8", "", null));
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null));

        select(activity, R.id.menu_delete_all_playlists);
        // After deletion the getters return null rather than an empty list.
        assertNull(PREFS.getWebStreams(activity));
        assertNull(PREFS.getStarredItems(activity));
    }

    @Test
    public void privacyPolicyOpensTheLinkAndShareAsksForAnInvite() throws Exception {
        MainActivityWithBottomNav activity = start(stream("Live", "http://127.0.0.1/live.m3u8", "", null));

        select(activity, R.id.menu_privacy_policy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://player.example/privacy_policy.html", policy.getDataString());

        // Selecting the share tab starts the invite with startActivityForResult, which is why the
        // next intent is read together with its request code.
        activity.navigation.setSelectedItemId(R.id.navigation_share);
        ShadowActivity.IntentForResult invite = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, invite.intent.getAction());
        assertTrue(invite.intent.getStringExtra(Intent.EXTRA_TEXT).contains("http://player.example"));
        assertEquals(1, invite.requestCode);
    }

    @Test
    public void ratingPromptOnTheThirdStartHandsTheRatingToTheListener() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two complete start-to-destroy runs count as launches without showing a prompt; the
        // dialog is expected only when the third setup runs.
        for (int i = 0; i < 2; i++) {
            Robolectric.buildActivity(MainActivityWithBottomNav.class).setup().pause().stop().destroy();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Robolectric.buildActivity(MainActivityWithBottomNav.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        ((RatingBar) TestSupport.find(prompt.getWindow().getDecorView(), RatingBar.class)).setRating(4);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the log line exists before the
        // logs are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The rating 4 is logged as the float text "4.0" followed by an underscore, so a
            // substring match is used instead of comparing the whole message.
            logged |= item.msg.contains("feedback=4.0_");
        }
        assertTrue(logged);
    }
}
