/*
 * Feeds small in-memory texts to M3UParser and XmlTvParser and checks what they build: group
 * header rows, names, URLs, logos and ids for the playlist, and UTC times and channel ids for the
 * guide. The guide test parses the shared M3U text too, since each programme's channel id must
 * equal its playlist item's id.
 */
package online.dortetor.player.cast.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import online.dortetor.player.cast.data.model.M3UItem;
import online.dortetor.player.cast.data.model.Program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** M3UParser and XmlTvParser, whose ids must meet. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistAndGuideParserTest {

    private static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-id=\"rai1\" tvg-logo=\"http://127.0.0.1/rai1.png\" group-title=\"News\",Rai 1 HD\n"
            + "http://127.0.0.1/rai1.m3u8\n"
            + "#EXTINF:-1 group-title=\"Sport\",Canale 5 (backup)\n"
            + "http://127.0.0.1/c5.m3u8\n"
            + "#EXTINF:-1 group-title=\"News\",--- Extra ---\n"
            + "http://127.0.0.1/extra.m3u8\n"
            + "#EXTINF:-1 group-title=\"News\",No link here\n";

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void m3uHeadersIdsNamesAndBlockWithoutUrl() throws Exception {
        List<M3UItem> items = new M3UParser().parseFile(stream(M3U)).getPlaylistItems();
        // headers: News once (it comes back after Sport), Sport once
        assertEquals(6, items.size());
        assertEquals("=== News ===", items.get(0).getItemName());
        assertEquals("Rai 1 HD", items.get(1).getItemName());
        assertEquals("http://127.0.0.1/rai1.m3u8", items.get(1).getItemUrl());
        assertEquals("http://127.0.0.1/rai1.png", items.get(1).getItemIcon());
        assertEquals("=== News ===", items.get(1).getCategoryName());
        // With a tvg-id, the item id is that id's String hashCode.
        assertEquals("rai1".hashCode(), items.get(1).getItemId());
        assertEquals("=== Sport ===", items.get(2).getItemName());
        // Without a tvg-id, the parenthesized suffix is cut from the name, leaving its trailing
        // space. The id comes from the name lowercased, with the suffix and spaces removed.
        assertEquals("Canale 5 ", items.get(3).getItemName());
        assertEquals("canale5".hashCode(), items.get(3).getItemId());
        // A name framed by dashes comes out framed by equals signs, yet it stays an item of the
        // News group and adds no header of its own.
        assertEquals("===  Extra  ===", items.get(4).getItemName());
        assertEquals("=== News ===", items.get(4).getCategoryName());
        // A block with no URL line still yields an item, with a null URL.
        assertNull(items.get(5).getItemUrl());
    }

    @Test
    public void m3uUnquotedGroupTitleAndACommaInTheName() throws Exception {
        List<M3UItem> items = new M3UParser().parseFile(stream("#EXTM3U\n"
                + "#EXTINF:-1 group-title=News,News One, Evening\nhttp://127.0.0.1/one.m3u8\n")).getPlaylistItems();
        // An unquoted group-title ends at the first comma, and the rest of the line, later commas
        // included, is the name.
        assertEquals(2, items.size());
        assertEquals("=== News ===", items.get(0).getItemName());
        assertEquals("News One, Evening", items.get(1).getItemName());
        assertEquals("http://127.0.0.1/one.m3u8", items.get(1).getItemUrl());
        assertEquals("=== News ===", items.get(1).getCategoryName());
    }

    @Test
    public void xmltvTimesAndChannelIdsMeetM3uItemIds() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv>"
                + "<channel id=\"Rai1.it\"><display-name>Rai 1</display-name></channel>"
                + "<programme start=\"20240101120000 +0100\" stop=\"20240101133000 +0100\" channel=\"Rai1.it\">"
                + "<title lang=\"it\">TG1</title><title lang=\"en\">News</title><desc>d</desc></programme>"
                + "<programme start=\"20240101133000 +0000\" stop=\"20240101140000 +0000\" channel=\"Canale 5 HD\">"
                + "<title>Forum</title></programme></tv>";
        List<Program> programs = XmlTvParser.parse(stream(xml)).getAllPrograms();
        List<M3UItem> items = new M3UParser().parseFile(stream(M3U)).getPlaylistItems();

        assertEquals(2, programs.size());
        // Of the two titles, the first one is kept.
        assertEquals("TG1", programs.get(0).getTitle());
        // A start of 12:00 at +0100 is 11:00 UTC; the stop at 13:30 +0100 gives a span of
        // 5,400,000 ms, which is 90 minutes.
        assertEquals(1704106800000L, programs.get(0).getStartTimeUtcMillis()); // 2024-01-01T11:00Z
        assertEquals(1704112200000L, programs.get(0).getEndTimeUtcMillis());   // 2024-01-01T12:30Z
        // The guide's channel ids differ in case and suffix from the playlist's tvg-id or name,
        // yet must map to the same item ids. The second programme's channel has no channel element
        // and still counts.
        assertEquals(items.get(1).getItemId(), programs.get(0).getChannelId());
        assertEquals("Forum", programs.get(1).getTitle());
        assertEquals(items.get(3).getItemId(), programs.get(1).getChannelId());
    }
}
