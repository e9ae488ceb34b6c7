/*
 * Walks an XMLTV stream once with a pull parser. It takes each programme's attributes from its
 * start tag and its first title, and adds a Program when the element closes. Times become epoch
 * milliseconds and the channel attribute becomes a numeric id through channelId. The scan state
 * lives in local variables, so each call stands alone.
 */
package online.dortetor.player.cast.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import online.dortetor.player.cast.data.model.Program;

/**
 * Reads the programmes of an XMLTV guide. A programme's channel id is the hashCode of its channel
 * attribute normalised the way M3UParser normalises a stream name for the item id, so a stream
 * and the programmes of its channel share one id.
 */
public class XmlTvParser {
    private static final String TAG_PROGRAMME = "programme";
    private static final String TAG_TITLE = "title";
    private static final String ATTR_CHANNEL = "channel";
    private static final String ATTR_START = "start";
    private static final String ATTR_STOP = "stop";
    /**
     * Matches times such as 20240101120000 +0100: fourteen digits, a space, then the zone offset.
     * That example parses to 11:00 UTC.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss Z";

    public static TvListing parse(InputStream inputStream) throws XmlPullParserException, IOException, ParseException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the document.
        parser.setInput(inputStream, null);
        // Locale.US keeps the parsing of digits independent of the device locale. The formatter is
        // local, so it isn't shared between calls.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        List<Program> programs = new ArrayList<>();
        String channel = null;
        String start = null;
        String stop = null;
        String title = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && TAG_PROGRAMME.equals(parser.getName())) {
                channel = parser.getAttributeValue(null, ATTR_CHANNEL);
                start = parser.getAttributeValue(null, ATTR_START);
                stop = parser.getAttributeValue(null, ATTR_STOP);
                // Clearing title lets the next title tag set it. A programme with no title yields
                // a null title.
                title = null;
            } else if (event == XmlPullParser.START_TAG && TAG_TITLE.equals(parser.getName()) && title == null) {
                title = parser.nextText();
            } else if (event == XmlPullParser.END_TAG && TAG_PROGRAMME.equals(parser.getName())) {
                // Built on the closing tag, when all attributes and the title are known. A missing
                // start or stop becomes 0. An unparsable time throws ParseException, which ends
                // the whole parse.
                programs.add(new Program(channelId(channel), title, toMillis(format, start), toMillis(format, stop)));
            }
        }
        return new TvListing(programs);
    }

    /**
     * The chain M3UParser applies to a name before hashing it; 0 when there is no channel.
     */
    static long channelId(String channel) {
        if (channel == null) return 0;
        String value = channel.trim().replace("F===ing", "Fuuuing").toLowerCase().replace(" ", "").replace(" ", "").replace(" ", "").replace(".it", "").replace("full", "").replace("+1fhd", "").replace("fhd", "").replace("hd", "").replace("sd", "").replace("+", "plus");
        // String.hashCode is an int widened to long, so the id can be negative, and different
        // names can share an id.
        return value.hashCode();
    }

    private static long toMillis(SimpleDateFormat format, String time) throws ParseException {
        // A null time gives 0. Otherwise, surrounding whitespace is trimmed before parsing.
        return time == null ? 0 : format.parse(time.trim()).getTime();
    }

    public static class TvListing {
        private final List<Program> programs;

        TvListing(List<Program> programs) {
            this.programs = programs;
        }

        public List<Program> getAllPrograms() {
            return programs;
        }
    }
}
