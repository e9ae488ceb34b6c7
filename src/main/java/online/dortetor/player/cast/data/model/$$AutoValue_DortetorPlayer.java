/*
 * Holds exactly one VideoItem, rejecting null at construction, and derives toString, equals and
 * hashCode from that item alone. equals accepts any DortetorPlayer and reads the other side
 * through videoItem(), so instances of different subclasses with equal items compare equal.
 */
package online.dortetor.player.cast.data.model;

abstract class $$AutoValue_DortetorPlayer extends DortetorPlayer {

  private final VideoItem videoItem;

  $$AutoValue_DortetorPlayer(
      VideoItem videoItem) {
    if (videoItem == null) {
      throw new NullPointerException("Null videoItem");
    }
    this.videoItem = videoItem;
  }

  @Override
  public VideoItem videoItem() {
    return videoItem;
  }

  @Override
  public String toString() {
    return "DortetorPlayer{"
        + "videoItem=" + videoItem
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DortetorPlayer) {
      DortetorPlayer that = (DortetorPlayer) o;
      return (this.videoItem.equals(that.videoItem()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.videoItem.hashCode();
    return h;
  }

}
