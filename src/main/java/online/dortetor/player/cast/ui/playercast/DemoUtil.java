/*
 * Holds the MIME type strings for DASH and HLS, and Sample, which bundles everything needed to
 * play or cast one item. The private constructor prevents instances of the class itself.
 */
package online.dortetor.player.cast.ui.playercast;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

/**
 * MIME types the player tells apart, and the item the player is handed.
 */
public final class DemoUtil {

    public static final String MIME_TYPE_DASH = "application/dash+xml";
    public static final String MIME_TYPE_HLS = "application/x-mpegURL";

    /**
     * One playable item: its URI, title, MIME type, images (shown by a cast device), the position
     * to start from, the stream keys of a downloaded copy and the data source to read it with.
     */
    public static final class Sample {

        /**
         * Every field is final and set only in the constructor, so a Sample's references never
         * change after it is built. The stream-key list stored is the caller's own list object.
         */
        public final String uri;
        public final String name;
        public final String mimeType;
        public final String image;
        public final String bigImage;
        public final long offset;
        public final List<StreamKey> streamKeys;
        public final DataSource.Factory dataSourceFactory;

        public Sample(String uri, String name, String mimeType, String image, String bigImage, long offset,
                      List<StreamKey> streamKeys, DataSource.Factory dataSourceFactory) {
            this.uri = uri;
            this.name = name;
            this.mimeType = mimeType;
            this.image = image;
            this.bigImage = bigImage;
            this.offset = offset;
            this.streamKeys = streamKeys;
            this.dataSourceFactory = dataSourceFactory;
        }
    }

    private DemoUtil() {
    }
}
