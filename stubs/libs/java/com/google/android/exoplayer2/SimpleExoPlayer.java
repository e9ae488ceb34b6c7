// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a plain engine that keeps the prepared media source,
// position, play-when-ready, volume and playback state, and decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer extends BasePlayer {

    private MediaSource mediaSource;
    private float volume = 1f;

    SimpleExoPlayer() {
    }

    /** Takes the source and starts from its beginning; with nothing to decode it is ready at once. */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        seekTo(0);
        setPlaybackState(STATE_READY);
    }

    public void setVolume(float audioVolume) {
        volume = Math.max(0f, Math.min(1f, audioVolume));
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void release() {
        super.release();
        mediaSource = null;
    }
}
