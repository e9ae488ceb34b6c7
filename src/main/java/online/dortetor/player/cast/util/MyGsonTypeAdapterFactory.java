package online.dortetor.player.cast.util;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson type adapter factory for the model classes; {@link #create()} returns the generated implementation.
 */
public abstract class MyGsonTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Each call returns a new factory instance.
     */
    public static TypeAdapterFactory create() {
        return new AutoValueGson_MyGsonTypeAdapterFactory();
    }
}
