/*
 * Plain mutable holder. setPlaylistItems keeps the list reference it is given, and
 * getPlaylistItems returns that same list, so a change made through either one shows through both.
 */
package online.dortetor.player.cast.data.model;

import java.util.List;

/**
 * What M3UParser.parseFile returns: the playlist's name and header parameters and its items.
 */
public class M3UPlaylist {

    private String playlistName;
    private String playlistParams;
    private List<M3UItem> playlistItems;

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setPlaylistParams(String playlistParams) {
        this.playlistParams = playlistParams;
    }

    public List<M3UItem> getPlaylistItems() {
        return playlistItems;
    }

    public void setPlaylistItems(List<M3UItem> playlistItems) {
        this.playlistItems = playlistItems;
    }
}
