/*
 * Checks SharedPreference's web stream storage against a Robolectric application context. A fresh
 * store returns null from every getter. Then one sequence of add, remove, update and delete calls
 * is checked against both the full list and the visible-only list. The helpers build streams and
 * join their titles with ';' so that whole orderings can be compared as one string.
 */
package online.dortetor.player.cast.data.local;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import online.dortetor.player.cast.data.model.WebStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The saved streams behind adding links, importing playlists, item actions and managing playlists. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreference preference = new SharedPreference();

    /**
     * Only streams given a playlist URL are marked visible with 1; a single link keeps WebStream's
     * default flag.
     */
    private static WebStream stream(String title, String videoUrl, String playlistUrl) {
        WebStream webStream = new WebStream();
        webStream.setTitle(title);
        webStream.setVideoUrl(videoUrl);
        if (playlistUrl != null) {
            webStream.setPlaylistUrl(playlistUrl);
            webStream.setisvisible(1);
        }
        return webStream;
    }

    private static String titles(List<WebStream> streams) {
        StringBuilder builder = new StringBuilder();
        // Each title ends with ';', so an empty list gives "" and titles can be told apart in the
        // comparison.
        for (WebStream webStream : streams) builder.append(webStream.getTitle()).append(';');
        return builder.toString();
    }

    @Test
    public void nothingStoredGivesNull() {
        // Before anything is stored, each getter yields null rather than an empty list, so callers
        // must check for null.
        assertNull(preference.getWebStreams(context));
        assertNull(preference.getWebStreamsVisibles(context));
        assertNull(preference.getStarredItems(context));
        assertNull(preference.getDownloadedItems(context));
        assertNull(preference.getPrograms(context));
    }

    @Test
    public void addRemoveUpdateDeleteAndVisibleFilter() {
        preference.addWebStream(context, stream("=== News ===", "http://127.0.0.1/h", "http://127.0.0.1/a.m3u"));
        preference.addWebStream(context, stream("A1", "http://127.0.0.1/a1", "http://127.0.0.1/a.m3u"));
        preference.addWebStream(context, stream("B1", "http://127.0.0.1/b1", "http://127.0.0.1/b.m3u"));
        preference.addWebStream(context, stream("Link", "http://127.0.0.1/l.mp4", null));
        // The same link is added twice and the count reaches 5, so addWebStream does not drop
        // duplicates.
        preference.addWebStream(context, stream("Link", "http://127.0.0.1/l.mp4", null));
        assertEquals(5, preference.getWebStreams(context).size());

        // a single link has no playlist URL and is always visible; a leading "===" title reverses
        preference.removeWebStream(context, stream("", "http://127.0.0.1/l.mp4", null));
        // The total is 4 just after this, at the update below: 5 minus both "Link" copies plus
        // this one. So removeWebStream drops every stream with the given video URL, whatever its
        // title.
        preference.addWebStream(context, stream("Link", "http://127.0.0.1/l.mp4", null));
        assertEquals("Link;B1;A1;=== News ===;", titles(preference.getWebStreamsVisibles(context)));

        // With this playlist URL and 0, both a.m3u streams (the header and A1) leave the visible
        // list but stay stored, as the total of 4 shows.
        preference.updateWebStream(context, stream("", "", "http://127.0.0.1/a.m3u"), 0);
        assertEquals("B1;Link;", titles(preference.getWebStreamsVisibles(context)));
        assertEquals(4, preference.getWebStreams(context).size());

        // deleteWebStream by playlist URL removes B1 for good; the full list ignores visibility,
        // so the hidden a.m3u streams remain.
        preference.deleteWebStream(context, stream("", "", "http://127.0.0.1/b.m3u"));
        assertEquals("Link;A1;=== News ===;", titles(preference.getWebStreams(context)));
    }
}
