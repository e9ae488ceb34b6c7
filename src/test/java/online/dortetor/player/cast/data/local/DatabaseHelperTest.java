/*
 * Runs DatabaseHelper against a real SQLite database on a trampoline scheduler. It checks that
 * each setDortetorPlayers call replaces the whole table, and that getDortetorPlayers returns
 * exactly what was written. It also checks that dates in different text forms are stored and read
 * back unchanged.
 */
package online.dortetor.player.cast.data.local;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import io.reactivex.schedulers.Schedulers;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.VideoItem;

import static org.junit.Assert.assertEquals;

/** DatabaseHelper with Db: the table the catalogue sync writes and MainPresenter reads. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DbOpenHelper dbOpenHelper = new DbOpenHelper(RuntimeEnvironment.getApplication());
    /**
     * The trampoline scheduler makes the database work run on the test thread, so the rows are
     * written before the assertions run.
     */
    private final DatabaseHelper databaseHelper = new DatabaseHelper(dbOpenHelper, Schedulers.trampoline());

    /**
     * Fills every VideoItem field with a fixed value and varies only the title, video URL and
     * date. The equality checks therefore cover every column in the round trip.
     */
    private static DortetorPlayer player(String title, String date) {
        return DortetorPlayer.create(VideoItem.builder()
                .setType("0").setImageurl("http://127.0.0.1/i.png").setPlaylisturl("").setVideourl("http://127.0.0.1/" + title)
                .setTitle(title).setDuration("00:00").setHexColor("#0066FF").setOffset(61000).setisstarred(1)
                .setisvisible(1).setisdownloaded(0).setitemid(-7).setDate(date).setCategoryname("=== X ===")
                .setCurrentprogramtitle("Now").setStarttimeutcmillis(1704106800000L).setEndtimeutcmillis(1704112200000L)
                .build());
    }

    @After
    public void tearDown() {
        dbOpenHelper.close();
    }

    @Test
    public void setReplacesAllRowsAndReadsThemBack() {
        // The first write emits one value per player. The next write replaces both rows with a
        // single row.
        databaseHelper.setDortetorPlayers(Arrays.asList(player("a", "Mon Jan 01 12:00:00 GMT 2024"), player("b", "2"))).test()
                .assertValueCount(2).assertComplete();
        DortetorPlayer only = player("c", "20240101");
        databaseHelper.setDortetorPlayers(Collections.singletonList(only)).test().assertValueCount(1);
        assertEquals(Collections.singletonList(only), databaseHelper.getDortetorPlayers().blockingFirst());

        // The date is free-form text and must come back unchanged, whatever its form.
        DortetorPlayer text = player("d", "Mon Jan 01 12:00:00 GMT 2024");
        databaseHelper.setDortetorPlayers(Collections.singletonList(text)).test().assertComplete();
        assertEquals(Collections.singletonList(text), databaseHelper.getDortetorPlayers().blockingFirst());
    }
}
