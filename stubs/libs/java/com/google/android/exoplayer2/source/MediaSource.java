// Stand-in for ExoPlayer 2.9's MediaSource: what a player is prepared with. The stand-in sources
// only hold their URI and data source factory, as the stand-in player decodes nothing.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
