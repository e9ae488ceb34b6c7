// Stand-in for ExoPlayer 2.9's StreamKey, which names one stream of an adaptive (DASH/HLS)
// download. The stand-in download manager fetches progressive media only, which has none.
package com.google.android.exoplayer2.offline;

/**
 * Empty here; ExoPlayer's StreamKey holds stream indices.
 */
public final class StreamKey {
}
