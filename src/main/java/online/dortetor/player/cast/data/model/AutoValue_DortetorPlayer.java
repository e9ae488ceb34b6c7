/*
 * Concrete DortetorPlayer that DortetorPlayer.create returns; it only passes videoItem on to its
 * superclass.
 */
package online.dortetor.player.cast.data.model;

final class AutoValue_DortetorPlayer extends $AutoValue_DortetorPlayer {
  AutoValue_DortetorPlayer(
      VideoItem videoItem) {
    super(videoItem);
  }
}
