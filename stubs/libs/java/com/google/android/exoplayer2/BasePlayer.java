// Stand-in for ExoPlayer 2.9's BasePlayer. The stand-in players decode nothing, so this base holds
// their whole state: playback state, play-when-ready and the position last prepared or sought to.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    protected void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public void stop() {
        playbackState = STATE_IDLE;
    }

    @Override
    public void release() {
        // Here it only goes idle and the player stays usable; a released ExoPlayer must not be
        // used again.
        stop();
    }
}
