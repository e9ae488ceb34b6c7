/*
 * Immutable value type with seventeen properties that are read through abstract accessors and
 * built through Builder. builder and typeAdapter hand out the concrete AutoValue_VideoItem
 * classes.
 */
package online.dortetor.player.cast.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * One playable entry as the lists and the database hold it. The implementation is the generated
 * AutoValue_VideoItem; its Gson adapter writes each property under its own name.
 */
public abstract class VideoItem {

    public abstract String type();

    public abstract String imageurl();

    public abstract String playlisturl();

    public abstract String videourl();

    public abstract String title();

    public abstract String duration();

    public abstract String hexColor();

    public abstract long offset();

    /**
     * The three is-flags are longs, the same type WebStream uses, so their values copy across
     * without conversion.
     */
    public abstract long isstarred();

    public abstract long isvisible();

    public abstract long isdownloaded();

    /**
     * A long id, the same type as WebStream.itemId.
     */
    public abstract long itemid();

    public abstract String date();

    public abstract String categoryname();

    public abstract String currentprogramtitle();

    /**
     * Start and end are in epoch milliseconds, the same unit as Program's times, so a current
     * programme's times can be copied in unchanged.
     */
    public abstract long starttimeutcmillis();

    public abstract long endtimeutcmillis();

    /**
     * Returns a fresh builder on each call; its build() produces the VideoItem.
     */
    public static Builder builder() {
        return new AutoValue_VideoItem.Builder();
    }

    /**
     * Needed because Gson cannot instantiate the abstract VideoItem by itself; the adapter builds
     * the concrete class instead.
     */
    public static TypeAdapter<VideoItem> typeAdapter(Gson gson) {
        return new AutoValue_VideoItem.GsonTypeAdapter(gson);
    }

    public abstract static class Builder {
        public abstract Builder setType(String type);

        public abstract Builder setImageurl(String imageurl);

        public abstract Builder setPlaylisturl(String playlisturl);

        public abstract Builder setVideourl(String videourl);

        public abstract Builder setTitle(String title);

        public abstract Builder setDuration(String duration);

        public abstract Builder setHexColor(String hexColor);

        public abstract Builder setOffset(long offset);

        public abstract Builder setisstarred(long isstarred);

        public abstract Builder setisvisible(long isvisible);

        public abstract Builder setisdownloaded(long isdownloaded);

        public abstract Builder setitemid(long itemid);

        public abstract Builder setDate(String date);

        public abstract Builder setCategoryname(String categoryname);

        public abstract Builder setCurrentprogramtitle(String currentprogramtitle);

        public abstract Builder setStarttimeutcmillis(long starttimeutcmillis);

        public abstract Builder setEndtimeutcmillis(long endtimeutcmillis);

        public abstract VideoItem build();
    }
}
