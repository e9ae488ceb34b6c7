/*
 * Concrete VideoItem whose constructor forwards all seventeen properties to its superclass, in the
 * order VideoItem declares its accessors.
 */
package online.dortetor.player.cast.data.model;

final class AutoValue_VideoItem extends $AutoValue_VideoItem {
  AutoValue_VideoItem(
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
    // Arguments are passed by position, so two swapped String or long arguments would still
    // compile and would silently put values into the wrong property.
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
}
