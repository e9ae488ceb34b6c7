/*
 * Plain mutable record: each setter stores its value as given and each getter returns it, with no
 * checks. videoUrl, imageUrl, categoryName and type start as null, and the five long fields start
 * at 0. A WebStream whose fields are copied into VideoItem's builder therefore needs those null
 * strings filled in first.
 */
package online.dortetor.player.cast.data.model;

/**
 * A saved link, playlist entry, starred or downloaded item. SharedPreference stores lists of it
 * as JSON through plain Gson, so the field names are the stored keys. Title and playlist URL start
 * as "" because a single added link sets neither and both are handed on to VideoItem.
 */
public class WebStream {

    private String title = "";
    /**
     * Because the field names are the stored JSON keys, renaming a field stops saved lists from
     * reading back under the old key.
     */
    private String videoUrl;
    private String playlistUrl = "";
    private String imageUrl;
    private String categoryName;
    private String type;
    private long offset;
    private long isvisible;
    private long isstarred;
    private long isdownloaded;
    /**
     * Stays 0 until it is set, for example for a single added link that has no parsed item behind
     * it.
     */
    private long itemId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns videoUrl, which is null if setVideoUrl was never called.
     */
    public String geVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }

    public void setPlaylistUrl(String playlistUrl) {
        this.playlistUrl = playlistUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * type has no getter here; it leaves this class only through Gson's field serialization.
     */
    public void setType(String type) {
        this.type = type;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getisvisible() {
        return isvisible;
    }

    public void setisvisible(long isvisible) {
        this.isvisible = isvisible;
    }

    public long getisstarred() {
        return isstarred;
    }

    public void setisstarred(long isstarred) {
        this.isstarred = isstarred;
    }

    public long getisdownloaded() {
        return isdownloaded;
    }

    public void setisdownloaded(long isdownloaded) {
        this.isdownloaded = isdownloaded;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
