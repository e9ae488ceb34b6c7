/*
 * Passes all seventeen properties through to the null-checking base constructor and provides a
 * Gson adapter that writes a VideoItem as a flat JSON object and reads one back. Writing emits
 * every member in a fixed order under its property name. Reading accepts members in any order and
 * ignores unknown names and JSON nulls, then constructs an AutoValue_VideoItem from whatever was
 * collected. Each property has its own adapter, looked up from the supplied Gson instance when the
 * adapter is created.
 */
package online.dortetor.player.cast.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_VideoItem extends $$AutoValue_VideoItem {
  /**
   * Only forwards the arguments in the same order. The base class performs the null checks, so any
   * null String reaching this constructor ends in NullPointerException.
   */
  $AutoValue_VideoItem(
      String type,
      String imageurl,
      String playlisturl,
      String videourl,
      String title,
      String duration,
      String hexColor,
      long offset,
      long isstarred,
      long isvisible,
      long isdownloaded,
      long itemid,
      String date,
      String categoryname,
      String currentprogramtitle,
      long starttimeutcmillis,
      long endtimeutcmillis) {
    super(
        type,
        imageurl,
        playlisturl,
        videourl,
        title,
        duration,
        hexColor,
        offset,
        isstarred,
        isvisible,
        isdownloaded,
        itemid,
        date,
        categoryname,
        currentprogramtitle,
        starttimeutcmillis,
        endtimeutcmillis);
  }

  /**
   * Holds no state between calls beyond its final per-property adapter fields; each write or read
   * handles one whole object.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<VideoItem> {
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<String> imageurlAdapter;
    private final TypeAdapter<String> playlisturlAdapter;
    private final TypeAdapter<String> videourlAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> durationAdapter;
    private final TypeAdapter<String> hexColorAdapter;
    private final TypeAdapter<Long> offsetAdapter;
    private final TypeAdapter<Long> isstarredAdapter;
    private final TypeAdapter<Long> isvisibleAdapter;
    private final TypeAdapter<Long> isdownloadedAdapter;
    private final TypeAdapter<Long> itemidAdapter;
    private final TypeAdapter<String> dateAdapter;
    private final TypeAdapter<String> categorynameAdapter;
    private final TypeAdapter<String> currentprogramtitleAdapter;
    private final TypeAdapter<Long> starttimeutcmillisAdapter;
    private final TypeAdapter<Long> endtimeutcmillisAdapter;
    /**
     * All lookups happen once here. Properties of the same Java type get separate fields, each
     * holding the adapter that Gson returns for String or Long.
     */
    public GsonTypeAdapter(Gson gson) {
      this.typeAdapter = gson.getAdapter(String.class);
      this.imageurlAdapter = gson.getAdapter(String.class);
      this.playlisturlAdapter = gson.getAdapter(String.class);
      this.videourlAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.durationAdapter = gson.getAdapter(String.class);
      this.hexColorAdapter = gson.getAdapter(String.class);
      this.offsetAdapter = gson.getAdapter(Long.class);
      this.isstarredAdapter = gson.getAdapter(Long.class);
      this.isvisibleAdapter = gson.getAdapter(Long.class);
      this.isdownloadedAdapter = gson.getAdapter(Long.class);
      this.itemidAdapter = gson.getAdapter(Long.class);
      this.dateAdapter = gson.getAdapter(String.class);
      this.categorynameAdapter = gson.getAdapter(String.class);
      this.currentprogramtitleAdapter = gson.getAdapter(String.class);
      this.starttimeutcmillisAdapter = gson.getAdapter(Long.class);
      this.endtimeutcmillisAdapter = gson.getAdapter(Long.class);
    }
    /**
     * The primitive long accessors are autoboxed to Long for the Long adapters. The member names
     * written here must match the case labels in read, or a round trip loses that property.
     */
    @Override
    public void write(JsonWriter jsonWriter, VideoItem object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("type");
      typeAdapter.write(jsonWriter, object.type());
      jsonWriter.name("imageurl");
      imageurlAdapter.write(jsonWriter, object.imageurl());
      jsonWriter.name("playlisturl");
      playlisturlAdapter.write(jsonWriter, object.playlisturl());
      jsonWriter.name("videourl");
      videourlAdapter.write(jsonWriter, object.videourl());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("duration");
      durationAdapter.write(jsonWriter, object.duration());
      jsonWriter.name("hexColor");
      hexColorAdapter.write(jsonWriter, object.hexColor());
      jsonWriter.name("offset");
      offsetAdapter.write(jsonWriter, object.offset());
      jsonWriter.name("isstarred");
      isstarredAdapter.write(jsonWriter, object.isstarred());
      jsonWriter.name("isvisible");
      isvisibleAdapter.write(jsonWriter, object.isvisible());
      jsonWriter.name("isdownloaded");
      isdownloadedAdapter.write(jsonWriter, object.isdownloaded());
      jsonWriter.name("itemid");
      itemidAdapter.write(jsonWriter, object.itemid());
      jsonWriter.name("date");
      dateAdapter.write(jsonWriter, object.date());
      jsonWriter.name("categoryname");
      categorynameAdapter.write(jsonWriter, object.categoryname());
      jsonWriter.name("currentprogramtitle");
      currentprogramtitleAdapter.write(jsonWriter, object.currentprogramtitle());
      jsonWriter.name("starttimeutcmillis");
      starttimeutcmillisAdapter.write(jsonWriter, object.starttimeutcmillis());
      jsonWriter.name("endtimeutcmillis");
      endtimeutcmillisAdapter.write(jsonWriter, object.endtimeutcmillis());
      jsonWriter.endObject();
    }
    @Override
    public VideoItem read(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      // Strings start as null, so an absent or null member stays null and is handed to the
      // constructor unchanged.
      String type = null;
      String imageurl = null;
      String playlisturl = null;
      String videourl = null;
      String title = null;
      String duration = null;
      String hexColor = null;
      // Longs start at 0, so an absent or null numeric member silently becomes 0 instead of
      // failing; for example, JSON without "itemid" yields itemid 0.
      long offset = 0;
      long isstarred = 0;
      long isvisible = 0;
      long isdownloaded = 0;
      long itemid = 0;
      String date = null;
      String categoryname = null;
      String currentprogramtitle = null;
      long starttimeutcmillis = 0;
      long endtimeutcmillis = 0;
      // Members are consumed in the order they appear. If a name occurs twice, the later value
      // overwrites the earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed and treated as if the member were absent. This also keeps null
        // out of the Long reads below, where unboxing into the primitive locals would throw.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.skipValue();
          continue;
        }
        switch (_name) {
          case "type": {
            type = typeAdapter.read(jsonReader);
            break;
          }
          case "imageurl": {
            imageurl = imageurlAdapter.read(jsonReader);
            break;
          }
          case "playlisturl": {
            playlisturl = playlisturlAdapter.read(jsonReader);
            break;
          }
          case "videourl": {
            videourl = videourlAdapter.read(jsonReader);
            break;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "duration": {
            duration = durationAdapter.read(jsonReader);
            break;
          }
          case "hexColor": {
            hexColor = hexColorAdapter.read(jsonReader);
            break;
          }
          case "offset": {
            offset = offsetAdapter.read(jsonReader);
            break;
          }
          case "isstarred": {
            isstarred = isstarredAdapter.read(jsonReader);
            break;
          }
          case "isvisible": {
            isvisible = isvisibleAdapter.read(jsonReader);
            break;
          }
          case "isdownloaded": {
            isdownloaded = isdownloadedAdapter.read(jsonReader);
            break;
          }
          case "itemid": {
            itemid = itemidAdapter.read(jsonReader);
            break;
          }
          case "date": {
            date = dateAdapter.read(jsonReader);
            break;
          }
          case "categoryname": {
            categoryname = categorynameAdapter.read(jsonReader);
            break;
          }
          case "currentprogramtitle": {
            currentprogramtitle = currentprogramtitleAdapter.read(jsonReader);
            break;
          }
          case "starttimeutcmillis": {
            starttimeutcmillis = starttimeutcmillisAdapter.read(jsonReader);
            break;
          }
          case "endtimeutcmillis": {
            endtimeutcmillis = endtimeutcmillisAdapter.read(jsonReader);
            break;
          }
          // Unknown member names are skipped, value and all, so extra fields in the input do not
          // break reading.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      // endObject requires every member to have been consumed, which the loop ensures by reading
      // or skipping each value.
      jsonReader.endObject();
      // No completeness check happens here, unlike in Builder.build(). Missing strings arrive as
      // null and missing longs as 0.
      return new AutoValue_VideoItem(
          type,
          imageurl,
          playlisturl,
          videourl,
          title,
          duration,
          hexColor,
          offset,
          isstarred,
          isvisible,
          isdownloaded,
          itemid,
          date,
          categoryname,
          currentprogramtitle,
          starttimeutcmillis,
          endtimeutcmillis);
    }
  }
}
