/*
 * Robolectric tests drive MainPresenter through an anonymous MainMvpView that records what it is
 * given: showDortetorPlayers stores the list and its three counts, and showDortetorPlayersEmpty
 * sets a flag. Because loading finishes asynchronously, each test polls with TestSupport.idleUntil
 * until one of those fields changes. The first test seeds the database helper and SharedPreference
 * with one catalogue item, saved streams, a starred item, a downloaded item and programmes, then
 * checks the merged order and the programme titles. The second test loads with nothing saved and
 * checks both the empty state and the thread the device videos are read on.
 */
package online.dortetor.player.cast.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.TestSupport;
import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.Program;
import online.dortetor.player.cast.data.model.VideoItem;
import online.dortetor.player.cast.data.model.WebStream;

/** The merge MainPresenter shows: catalogue or device videos, saved streams and current programmes. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference preference = new SharedPreference();
    private final DataManager dataManager = BoilerplateApplication.get(app).getComponent().dataManager();
    /**
     * Stays null until the view receives a list, which is the condition the first test waits on;
     * it is written from the presenter's callback and read by the test.
     */
    private List<DortetorPlayer> shown;
    /**
     * Holds channels, favorites and downloads, in the order the view received them.
     */
    private int[] counts;
    /**
     * Set only by the empty-state callback, so the second test can wait on it.
     */
    private boolean empty;

    private final MainMvpView view = new MainMvpView() {
        @Override
        public void showDortetorPlayers(List<DortetorPlayer> players, int channels, int favorites, int downloads, boolean isSubCategory, String videoUrl) {
            shown = players;
            counts = new int[]{channels, favorites, downloads};
        }

        @Override
        public void showDortetorPlayersEmpty() {
            empty = true;
        }

        @Override
        public void showError() {
        }

        @Override
        public void downloadItemByVideoItem(VideoItem videoItem) {
        }
    };

    @Test
    public void withoutDeviceVideosTheCatalogueFollowsStarredDownloadedAndVisibleStreamsWithTheirProgrammes() throws Exception {
        long now = System.currentTimeMillis();
        // The single catalogue row is written through the database helper, and blockingSubscribe
        // holds the test until the write completes so the presenter can read it.
        BoilerplateApplication.get(app).getComponent().databaseHelper().setDortetorPlayers(Arrays.asList(DortetorPlayer.create(
                MainActivityWithBottomNav.makeVideoItem("http://127.0.0.1:1/cat.mp4", "", 0, "date", "1", "Catalogue", "/", 1, 0, 0, "", -1, -1, 0, ""))))
                .blockingSubscribe();
        // The item ids 7 and 8 are what the programmes below match on, so a stream shows a
        // programme only if one with its id is airing.
        preference.saveWebStreams(app, Arrays.asList(stream("Rai News", "http://127.0.0.1:1/rai.m3u8", 7), stream("Other", "http://127.0.0.1:1/other.m3u8", 8)));
        WebStream starred = stream("Fav", "http://127.0.0.1:1/fav.mp4", 0);
        starred.setisstarred(1);
        preference.addStarredItem(app, starred);
        preference.addDownloadedItem(app, stream("Down", "http://127.0.0.1:1/down.mp4", 0));
        // Programme 7 runs from ten minutes ago (600000 ms) to ten minutes ahead, so it is current
        // and its title attaches to the stream with id 7. Programme 8 ran from two hours ago
        // (7200000 ms) to one hour ago (3600000 ms), so stream 8 ("Other") shows no programme
        // title.
        preference.savePrograms(app, Arrays.asList(new Program(7, "Evening news", now - 600000, now + 600000),
                new Program(8, "Old show", now - 7200000, now - 3600000)));

        MainPresenter presenter = new MainPresenter(dataManager);
        presenter.attachView(view);
        // PERMISSION_DENIED keeps device videos out of the list, so only the catalogue and the
        // stored items appear.
        presenter.loadDortetorPlayers(app, PackageManager.PERMISSION_DENIED);
        TestSupport.idleUntil(() -> shown != null);

        List<String> titles = new ArrayList<>();
        for (DortetorPlayer player : shown) {
            titles.add(player.videoItem().title() + "|" + player.videoItem().currentprogramtitle());
        }
        // Expected order is downloaded first, then starred, then the visible saved streams, with
        // the catalogue last; an item with no current programme ends in an empty title after the
        // bar.
        assertEquals(Arrays.asList("Down|", "Fav|", "Other|", "Rai News|Evening news", "Catalogue|"), titles);
        // 2 channels for the two saved streams, 1 favourite for the starred item, 1 download.
        assertTrue(Arrays.equals(new int[]{2, 1, 1}, counts));
        // Index 1 is the starred entry, and its starred flag carries over into the VideoItem built
        // for it.
        assertEquals(1L, shown.get(1).videoItem().isstarred());
        presenter.detachView();
    }

    @Test
    public void nothingSavedAndNoDeviceVideosShowsTheEmptyState() throws Exception {
        // A one-element array lets the anonymous subclass record which thread called getAllMedia.
        final Thread[] readOn = new Thread[1];
        MainPresenter presenter = new MainPresenter(dataManager) {
            @Override
            public List<DortetorPlayer> getAllMedia(Context context) {
                readOn[0] = Thread.currentThread();
                return super.getAllMedia(context);
            }
        };
        presenter.attachView(view);
        // PERMISSION_GRANTED makes the presenter read device videos through getAllMedia; with
        // nothing stored and none found, the empty-state callback fires instead of a list.
        presenter.loadDortetorPlayers(app, PackageManager.PERMISSION_GRANTED);
        TestSupport.idleUntil(() -> empty);
        // the device's videos are read off the main thread
        assertNotSame(Looper.getMainLooper().getThread(), readOn[0]);
        presenter.detachView();
    }

    private static WebStream stream(String title, String url, long itemId) {
        WebStream stream = new WebStream();
        stream.setTitle(title);
        stream.setVideoUrl(url);
        stream.setImageUrl("");
        stream.setCategoryName("=== News ===");
        stream.setItemId(itemId);
        return stream;
    }
}
