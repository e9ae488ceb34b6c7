/*
 * Model for one entry returned by the players API, holding a single VideoItem. typeAdapter
 * supplies the Gson adapter that lets the Gson in DortetorPlayersService parse this abstract type.
 */
package online.dortetor.player.cast.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * One entry of the players list: a wrapper around its VideoItem.
 */
public abstract class DortetorPlayer {

    public abstract VideoItem videoItem();

    public static DortetorPlayer create(VideoItem videoItem) {
        return new AutoValue_DortetorPlayer(videoItem);
    }

    public static TypeAdapter<DortetorPlayer> typeAdapter(Gson gson) {
        return new AutoValue_DortetorPlayer.GsonTypeAdapter(gson);
    }
}
