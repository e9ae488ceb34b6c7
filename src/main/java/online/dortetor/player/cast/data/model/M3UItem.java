/*
 * Plain mutable holder with no validation: the strings start as null and itemId starts at 0 until
 * a setter runs.
 */
package online.dortetor.player.cast.data.model;

/**
 * One entry M3UParser reads from an #EXTINF block, or a "=== X ===" category header.
 */
public class M3UItem {

    private String itemName;
    private String itemUrl;
    /**
     * Can be set but has no getter in this class.
     */
    private String itemDuration;
    private String itemIcon;
    private String categoryName;
    /**
     * Matches the channelId of the Program entries that belong to this stream.
     */
    private long itemId;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setItemDuration(String itemDuration) {
        this.itemDuration = itemDuration;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
