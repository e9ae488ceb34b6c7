/*
 * Plain mutable holder. All four strings start as null and the setters store values without
 * checks, so callers have to handle a missing title or URL.
 */
package online.dortetor.player.cast.data.model;

/**
 * One entry of the player's related-items row.
 */
public class RelatedItem {

    private String title;
    private String videoUrl;
    private String imageUrl;
    private String bigImageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
