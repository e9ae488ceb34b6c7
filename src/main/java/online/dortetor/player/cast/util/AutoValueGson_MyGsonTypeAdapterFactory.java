package online.dortetor.player.cast.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.VideoItem;

/**
 * Gson asks this factory for an adapter for each type it meets. DortetorPlayer and VideoItem, or
 * subclasses of them, get the adapter from their own typeAdapter method, and null tells Gson to
 * try its next factory.
 */
public final class AutoValueGson_MyGsonTypeAdapterFactory extends MyGsonTypeAdapterFactory {
  @Override
@SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    if (DortetorPlayer.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) DortetorPlayer.typeAdapter(gson);
    }
    if (VideoItem.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) VideoItem.typeAdapter(gson);
    }
    return null;
  }
}
