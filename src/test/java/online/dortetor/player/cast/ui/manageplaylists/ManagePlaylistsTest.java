/*
 * A Robolectric test opens the manage-playlists screen from the main screen's menu and checks how
 * hiding and deleting a playlist change what the main list shows. The main screen is started
 * through BrowseTest.start with four streams: two in the news playlist, one in the films playlist
 * and one with no playlist. The manage activity is then built from the intent the main screen
 * started. Preference writes land asynchronously, so each change is confirmed by polling
 * PREFS.getWebStreamsVisibles with idleUntil. row finds a list row by its playlist name and fails
 * the test with that name when the row is missing.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import static online.dortetor.player.cast.TestSupport.idleUntil;
import static online.dortetor.player.cast.ui.main.BrowseTest.PREFS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.main.BrowseTest;
import online.dortetor.player.cast.ui.main.MainActivityWithBottomNav;

/** Manage playlists, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ManagePlaylistsTest {

    private static final String NEWS = "http://127.0.0.1/news.m3u";
    private static final String FILMS = "http://127.0.0.1/films.m3u";

    private static WebStream stream(String title, String playlist) {
        // Each URL is built from the title, so every seeded stream has a distinct link.
        return BrowseTest.stream(title, "http://127.0.0.1/" + title + ".m3u8", playlist, null);
    }

    private static List<String> visibleTitles(Application app) {
        List<String> titles = new ArrayList<>();
        for (WebStream stream : PREFS.getWebStreamsVisibles(app)) {
            titles.add(stream.getTitle());
        }
        return titles;
    }

    private static View row(RecyclerView list, String playlist) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_name)).getText().toString().equals(playlist)) {
                return row;
            }
        }
        throw new AssertionError("no row " + playlist);
    }

    @Test
    public void oneRowPerPlaylistHidingLeavesTheMainListDeleteRemoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityWithBottomNav main = BrowseTest.start(stream("bbc", NEWS), stream("sky", NEWS),
                stream("western", FILMS), stream("solo", ""));

        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.menu_manage_playlists));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivityWithBottomNav.OPEN_NEW_ACTIVITY, opened.requestCode);
        ManagePlaylistsActivity manage = Robolectric.buildActivity(ManagePlaylistsActivity.class, opened.intent).setup().get();
        RecyclerView list = manage.findViewById(R.id.recycler_view_playlist);
        // Three rows result from four streams because rows group by playlist: news (bbc, sky),
        // films (western) and the empty playlist that holds only solo.
        assertEquals(3, list.getChildCount());
        CheckBox newsVisible = row(list, NEWS).findViewById(R.id.brand_select);
        assertTrue(newsVisible.isChecked());

        // Unchecking the news row hides bbc and sky, leaving western and solo visible.
        newsVisible.performClick();
        idleUntil(() -> visibleTitles(app).equals(Arrays.asList("western", "solo")));
        // The holder is captured before the delete so the test can rebind it to another playlist
        // afterwards.
        RecyclerView.ViewHolder deleted = list.getChildViewHolder(row(list, FILMS));
        row(list, FILMS).findViewById(R.id.image_playlist_delete).performClick();
        idleUntil(() -> visibleTitles(app).equals(Arrays.asList("solo")));
        // Two rows remain: the hidden news playlist and the empty playlist, since deleting films
        // drops its row.
        assertEquals(2, list.getAdapter().getItemCount());
        // the deleted row's holder, reused for another playlist, shows it
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(deleted, 0);
        assertEquals(View.VISIBLE, deleted.itemView.getVisibility());
        // the hidden playlist stays stored, to be shown again
        assertEquals(3, PREFS.getWebStreams(app).size());

        manage.finish();
        // Refreshing the main screen shows a header counting the one visible stream, then solo,
        // then the local videos section.
        assertEquals(Arrays.asList("Stream Videos [1]", "solo", "Local Videos"), BrowseTest.after(main, main::onRefresh));
    }
}
