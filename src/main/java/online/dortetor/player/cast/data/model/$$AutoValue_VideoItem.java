/*
 * Immutable record of seventeen video-item properties, plus a mutable Builder that collects them
 * and checks completeness before constructing an AutoValue_VideoItem. The constructor rejects each
 * of the ten String properties when it is null, while the seven long properties accept any value.
 * The Builder holds the longs as boxed Long so that an unset value (null) can be told apart from
 * 0, and build() reports every unset property in one exception. equals and hashCode cover all
 * seventeen properties, so two items are equal, and hash alike, only when every field matches.
 */
package online.dortetor.player.cast.data.model;

abstract class $$AutoValue_VideoItem extends VideoItem {

  private final String type;

  private final String imageurl;

  private final String playlisturl;

  private final String videourl;

  private final String title;

  private final String duration;

  private final String hexColor;

  private final long offset;

  private final long isstarred;

  private final long isvisible;

  private final long isdownloaded;

  private final long itemid;

  private final String date;

  private final String categoryname;

  private final String currentprogramtitle;

  private final long starttimeutcmillis;

  private final long endtimeutcmillis;

  /**
   * Checks each String argument in declaration order and throws NullPointerException naming the
   * first null one; for example, a null title together with a null date reports only "Null title".
   * Fields assigned before the failing check are discarded along with the half-built object.
   */
  $$AutoValue_VideoItem(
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
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (imageurl == null) {
      throw new NullPointerException("Null imageurl");
    }
    this.imageurl = imageurl;
    if (playlisturl == null) {
      throw new NullPointerException("Null playlisturl");
    }
    this.playlisturl = playlisturl;
    if (videourl == null) {
      throw new NullPointerException("Null videourl");
    }
    this.videourl = videourl;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (duration == null) {
      throw new NullPointerException("Null duration");
    }
    this.duration = duration;
    if (hexColor == null) {
      throw new NullPointerException("Null hexColor");
    }
    this.hexColor = hexColor;
    // The seven longs are copied without checks: primitives cannot be null, and any value,
    // including 0 or a negative one, is accepted.
    this.offset = offset;
    this.isstarred = isstarred;
    this.isvisible = isvisible;
    this.isdownloaded = isdownloaded;
    this.itemid = itemid;
    if (date == null) {
      throw new NullPointerException("Null date");
    }
    this.date = date;
    if (categoryname == null) {
      throw new NullPointerException("Null categoryname");
    }
    this.categoryname = categoryname;
    if (currentprogramtitle == null) {
      throw new NullPointerException("Null currentprogramtitle");
    }
    this.currentprogramtitle = currentprogramtitle;
    this.starttimeutcmillis = starttimeutcmillis;
    this.endtimeutcmillis = endtimeutcmillis;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String imageurl() {
    return imageurl;
  }

  @Override
  public String playlisturl() {
    return playlisturl;
  }

  @Override
  public String videourl() {
    return videourl;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String duration() {
    return duration;
  }

  @Override
  public String hexColor() {
    return hexColor;
  }

  @Override
  public long offset() {
    return offset;
  }

  @Override
  public long isstarred() {
    return isstarred;
  }

  @Override
  public long isvisible() {
    return isvisible;
  }

  @Override
  public long isdownloaded() {
    return isdownloaded;
  }

  @Override
  public long itemid() {
    return itemid;
  }

  @Override
  public String date() {
    return date;
  }

  @Override
  public String categoryname() {
    return categoryname;
  }

  @Override
  public String currentprogramtitle() {
    return currentprogramtitle;
  }

  @Override
  public long starttimeutcmillis() {
    return starttimeutcmillis;
  }

  @Override
  public long endtimeutcmillis() {
    return endtimeutcmillis;
  }

  @Override
  public String toString() {
    return "VideoItem{"
        + "type=" + type
        + ", imageurl=" + imageurl
        + ", playlisturl=" + playlisturl
        + ", videourl=" + videourl
        + ", title=" + title
        + ", duration=" + duration
        + ", hexColor=" + hexColor
        + ", offset=" + offset
        + ", isstarred=" + isstarred
        + ", isvisible=" + isvisible
        + ", isdownloaded=" + isdownloaded
        + ", itemid=" + itemid
        + ", date=" + date
        + ", categoryname=" + categoryname
        + ", currentprogramtitle=" + currentprogramtitle
        + ", starttimeutcmillis=" + starttimeutcmillis
        + ", endtimeutcmillis=" + endtimeutcmillis
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity check skips the field-by-field comparison when the same object is passed.
    if (o == this) {
      return true;
    }
    // Accepts any VideoItem, not only this class. Strings are compared with equals and longs with
    // ==, and the && chain stops at the first mismatch.
    if (o instanceof VideoItem) {
      VideoItem that = (VideoItem) o;
      // Fields are read directly from this but through accessors from that, because that may be
      // any VideoItem implementation.
      return (this.type.equals(that.type()))
           && (this.imageurl.equals(that.imageurl()))
           && (this.playlisturl.equals(that.playlisturl()))
           && (this.videourl.equals(that.videourl()))
           && (this.title.equals(that.title()))
           && (this.duration.equals(that.duration()))
           && (this.hexColor.equals(that.hexColor()))
           && (this.offset == that.offset())
           && (this.isstarred == that.isstarred())
           && (this.isvisible == that.isvisible())
           && (this.isdownloaded == that.isdownloaded())
           && (this.itemid == that.itemid())
           && (this.date.equals(that.date()))
           && (this.categoryname.equals(that.categoryname()))
           && (this.currentprogramtitle.equals(that.currentprogramtitle()))
           && (this.starttimeutcmillis == that.starttimeutcmillis())
           && (this.endtimeutcmillis == that.endtimeutcmillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each property into h in declaration order. Each step multiplies by the odd constant
    // 1000003 and then XORs in the property hash, so equal values in different fields change the
    // result differently. int overflow simply wraps around, as Java defines.
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= this.imageurl.hashCode();
    h *= 1000003;
    h ^= this.playlisturl.hashCode();
    h *= 1000003;
    h ^= this.videourl.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.duration.hashCode();
    h *= 1000003;
    h ^= this.hexColor.hashCode();
    h *= 1000003;
    // A long is folded to 32 bits by XORing its high half into its low half, and the compound ^=
    // then narrows the result to int, keeping the low 32 bits. Example: offset = 1L << 32 gives 1
    // ^ 4294967296 = 4294967297, whose low 32 bits are 1.
    h ^= (this.offset >>> 32) ^ this.offset;
    h *= 1000003;
    h ^= (this.isstarred >>> 32) ^ this.isstarred;
    h *= 1000003;
    h ^= (this.isvisible >>> 32) ^ this.isvisible;
    h *= 1000003;
    h ^= (this.isdownloaded >>> 32) ^ this.isdownloaded;
    h *= 1000003;
    h ^= (this.itemid >>> 32) ^ this.itemid;
    h *= 1000003;
    h ^= this.date.hashCode();
    h *= 1000003;
    h ^= this.categoryname.hashCode();
    h *= 1000003;
    h ^= this.currentprogramtitle.hashCode();
    h *= 1000003;
    h ^= (this.starttimeutcmillis >>> 32) ^ this.starttimeutcmillis;
    h *= 1000003;
    h ^= (this.endtimeutcmillis >>> 32) ^ this.endtimeutcmillis;
    return h;
  }

  /**
   * Mutable collector for one VideoItem. Each setter stores its argument and returns this for
   * chaining, and nothing is validated until build().
   */
  static final class Builder extends VideoItem.Builder {
    private String type;
    private String imageurl;
    private String playlisturl;
    private String videourl;
    private String title;
    private String duration;
    private String hexColor;
    /**
     * Boxed so that null means "never set"; a primitive would default to 0 and hide an omitted
     * setter call.
     */
    private Long offset;
    private Long isstarred;
    private Long isvisible;
    private Long isdownloaded;
    private Long itemid;
    private String date;
    private String categoryname;
    private String currentprogramtitle;
    private Long starttimeutcmillis;
    private Long endtimeutcmillis;
    /**
     * Starts with every property unset (null), so all seventeen setters must be called before
     * build() succeeds.
     */
    Builder() {
    }
    /**
     * Copies all seventeen properties from source, boxing the longs, so a caller can change a few
     * of them and build a new item; source is only read.
     */
    Builder(VideoItem source) {
      type = source.type();
      imageurl = source.imageurl();
      playlisturl = source.playlisturl();
      videourl = source.videourl();
      title = source.title();
      duration = source.duration();
      hexColor = source.hexColor();
      offset = source.offset();
      isstarred = source.isstarred();
      isvisible = source.isvisible();
      isdownloaded = source.isdownloaded();
      itemid = source.itemid();
      date = source.date();
      categoryname = source.categoryname();
      currentprogramtitle = source.currentprogramtitle();
      starttimeutcmillis = source.starttimeutcmillis();
      endtimeutcmillis = source.endtimeutcmillis();
    }
    @Override
    public VideoItem.Builder setType(String type) {
      // The String setters accept null without complaint. The gap only surfaces as a missing
      // property in build(), and setting a property twice keeps the last value.
      this.type = type;
      return this;
    }
    @Override
    public VideoItem.Builder setImageurl(String imageurl) {
      this.imageurl = imageurl;
      return this;
    }
    @Override
    public VideoItem.Builder setPlaylisturl(String playlisturl) {
      this.playlisturl = playlisturl;
      return this;
    }
    @Override
    public VideoItem.Builder setVideourl(String videourl) {
      this.videourl = videourl;
      return this;
    }
    @Override
    public VideoItem.Builder setTitle(String title) {
      this.title = title;
      return this;
    }
    @Override
    public VideoItem.Builder setDuration(String duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public VideoItem.Builder setHexColor(String hexColor) {
      this.hexColor = hexColor;
      return this;
    }
    @Override
    public VideoItem.Builder setOffset(long offset) {
      // The argument is autoboxed. Once set, a long property cannot be returned to the unset state
      // through this setter.
      this.offset = offset;
      return this;
    }
    @Override
    public VideoItem.Builder setisstarred(long isstarred) {
      this.isstarred = isstarred;
      return this;
    }
    @Override
    public VideoItem.Builder setisvisible(long isvisible) {
      this.isvisible = isvisible;
      return this;
    }
    @Override
    public VideoItem.Builder setisdownloaded(long isdownloaded) {
      this.isdownloaded = isdownloaded;
      return this;
    }
    @Override
    public VideoItem.Builder setitemid(long itemid) {
      this.itemid = itemid;
      return this;
    }
    @Override
    public VideoItem.Builder setDate(String date) {
      this.date = date;
      return this;
    }
    @Override
    public VideoItem.Builder setCategoryname(String categoryname) {
      this.categoryname = categoryname;
      return this;
    }
    @Override
    public VideoItem.Builder setCurrentprogramtitle(String currentprogramtitle) {
      this.currentprogramtitle = currentprogramtitle;
      return this;
    }
    @Override
    public VideoItem.Builder setStarttimeutcmillis(long starttimeutcmillis) {
      this.starttimeutcmillis = starttimeutcmillis;
      return this;
    }
    @Override
    public VideoItem.Builder setEndtimeutcmillis(long endtimeutcmillis) {
      this.endtimeutcmillis = endtimeutcmillis;
      return this;
    }
    @Override
    public VideoItem build() {
      // Collects the name of every unset property, each prefixed by a space, before failing, so
      // one exception lists all gaps. For example, leaving title and itemid unset yields "Missing
      // required properties: title itemid".
      String missing = "";
      if (type == null) {
        missing += " type";
      }
      if (imageurl == null) {
        missing += " imageurl";
      }
      if (playlisturl == null) {
        missing += " playlisturl";
      }
      if (videourl == null) {
        missing += " videourl";
      }
      if (title == null) {
        missing += " title";
      }
      if (duration == null) {
        missing += " duration";
      }
      if (hexColor == null) {
        missing += " hexColor";
      }
      if (offset == null) {
        missing += " offset";
      }
      if (isstarred == null) {
        missing += " isstarred";
      }
      if (isvisible == null) {
        missing += " isvisible";
      }
      if (isdownloaded == null) {
        missing += " isdownloaded";
      }
      if (itemid == null) {
        missing += " itemid";
      }
      if (date == null) {
        missing += " date";
      }
      if (categoryname == null) {
        missing += " categoryname";
      }
      if (currentprogramtitle == null) {
        missing += " currentprogramtitle";
      }
      if (starttimeutcmillis == null) {
        missing += " starttimeutcmillis";
      }
      if (endtimeutcmillis == null) {
        missing += " endtimeutcmillis";
      }
      // An empty string here means every property was set.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the Long fields cannot throw here, because the checks above have ruled out null.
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
