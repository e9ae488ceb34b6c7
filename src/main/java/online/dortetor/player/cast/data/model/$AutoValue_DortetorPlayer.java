/*
 * Passes construction through to the null-checking base class and supplies a Gson adapter that
 * maps a DortetorPlayer to and from a JSON object. The nested item is delegated to whatever
 * VideoItem adapter the Gson instance provides.
 */
package online.dortetor.player.cast.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_DortetorPlayer extends $$AutoValue_DortetorPlayer {
  $AutoValue_DortetorPlayer(
      VideoItem videoItem) {
    super(videoItem);
  }

  /**
   * Reads and writes a DortetorPlayer as a JSON object with a single "videoItem" member.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<DortetorPlayer> {
    private final TypeAdapter<VideoItem> videoItemAdapter;
    public GsonTypeAdapter(Gson gson) {
      // The VideoItem adapter is looked up once here and reused for every read and write.
      this.videoItemAdapter = gson.getAdapter(VideoItem.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, DortetorPlayer object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("videoItem");
      videoItemAdapter.write(jsonWriter, object.videoItem());

      jsonWriter.endObject();
    }
    @Override
    public DortetorPlayer read(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      VideoItem videoItem = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null member is consumed and treated like an absent one.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.skipValue();
          continue;
        }
        switch (_name) {
          case "videoItem": {
            videoItem = videoItemAdapter.read(jsonReader);
            break;
          }
          // Unknown member names are skipped with their values, so extra fields do not break
          // parsing.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // If no non-null videoItem member was seen, null is passed on here. A later duplicate member
      // overwrites an earlier one.
      return new AutoValue_DortetorPlayer(videoItem);
    }
  }
}
