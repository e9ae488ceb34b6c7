/*
 * Owns a local SimpleExoPlayer and, when a CastContext is given, a CastPlayer, and keeps one of
 * them as currentPlayer. createPlayerManager builds both and picks the cast player only if a
 * session already exists. After that, the session callbacks switch players through
 * setCurrentPlayer, which stops the old player and reloads the current queue item on the new one
 * at the same position. setCurrentItem turns a queued sample into a MediaSource for the local
 * player or a MediaQueueItem for the cast player, and reports index changes to the
 * QueuePositionListener. release must be the last call.
 */
package online.dortetor.player.cast.ui.playercast;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

/**
 * Plays a queue of samples on the local player, shown in the PlayerView, or, while the cast
 * context has a cast session, on the cast player, shown in the cast PlayerControlView. When a
 * session starts or ends, the current item and its position move to the other player. Without a
 * cast context it plays locally only.
 */
public final class PlayerManager implements CastPlayer.SessionAvailabilityListener {

    /**
     * Told when the item being played changes.
     */
    public interface QueuePositionListener {
        /**
         * previousIndex is -1 for the first item played after creation or release.
         */
        void onQueuePositionChanged(int previousIndex, int newIndex);
    }

    /**
     * How far fast forward and rewind jump.
     */
    static final long FFWD_MS = 15000;
    /**
     * currentPlayerSeekToRwd clamps rewind at 0. Fast forward is passed to the player without a
     * cap.
     */
    static final long RWD_MS = 5000;

    private final PlayerView localPlayerView;
    private final PlayerControlView castControlView;
    private final SimpleExoPlayer exoPlayer;
    private final CastPlayer castPlayer;
    /**
     * Samples in play order. The indexes given to selectQueueItem refer to this list, and only
     * release empties it.
     */
    private final ArrayList<DemoUtil.Sample> mediaQueue = new ArrayList<>();
    private final QueuePositionListener queuePositionListener;

    /**
     * Index into mediaQueue of the item last loaded, or -1 when nothing has been loaded.
     * setCurrentPlayer resumes only when it is not -1.
     */
    private int currentItemIndex = -1;
    /**
     * null only until the first setCurrentPlayer call in createPlayerManager. That is why the
     * factory makes that call before returning the instance.
     */
    private Player currentPlayer;

    public static PlayerManager createPlayerManager(QueuePositionListener queuePositionListener,
                                                    PlayerView localPlayerView, PlayerControlView castControlView,
                                                    Context context, CastContext castContext) {
        PlayerManager playerManager = new PlayerManager(queuePositionListener, localPlayerView, castControlView,
                context, castContext);
        // Runs after the constructor, so the session listener is already registered and
        // currentPlayer is never null once the instance is returned.
        playerManager.setCurrentPlayer(playerManager.castPlayer != null && playerManager.castPlayer.isCastSessionAvailable()
                ? playerManager.castPlayer : playerManager.exoPlayer);
        return playerManager;
    }

    private PlayerManager(QueuePositionListener queuePositionListener, PlayerView localPlayerView,
                          PlayerControlView castControlView, Context context, CastContext castContext) {
        this.queuePositionListener = queuePositionListener;
        this.localPlayerView = localPlayerView;
        this.castControlView = castControlView;

        // The local player always exists, even while casting. It is the fallback when a session
        // ends, and getVolume and setVolume act on it.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        localPlayerView.setPlayer(exoPlayer);

        if (castContext != null) {
            castPlayer = new CastPlayer(castContext);
            // From here on, a session starting or ending calls onCastSessionAvailable or
            // onCastSessionUnavailable on this instance.
            castPlayer.setSessionAvailabilityListener(this);
            castControlView.setPlayer(castPlayer);
            // the cast controls stay up while casting
            castControlView.setShowTimeoutMs(0);
        } else {
            castPlayer = null;
        }
    }

    // Queue

    public void addItem(DemoUtil.Sample sample) {
        mediaQueue.add(sample);
    }

    /**
     * Plays the item at itemIndex from positionMs on the current player.
     */
    public void selectQueueItem(int itemIndex, long positionMs) {
        // Always passes playWhenReady as true, so a selected item plays as soon as it is ready.
        // itemIndex must lie within mediaQueue, or the list lookup throws.
        setCurrentItem(itemIndex, positionMs, true);
    }

    // Current player

    public void currentPlayerSeekToFfwd() {
        // Example: at 40000 ms the target is 55000 ms. The sum is not capped at the item's
        // duration.
        currentPlayer.seekTo(currentPlayer.getCurrentPosition() + FFWD_MS);
    }

    public void currentPlayerSeekToRwd() {
        // Example: at 3000 ms the target would be -2000, so Math.max seeks to 0 instead.
        currentPlayer.seekTo(Math.max(0, currentPlayer.getCurrentPosition() - RWD_MS));
    }

    public long currentPlayerGetCurrentPosition() {
        return currentPlayer.getCurrentPosition();
    }

    public void currentPlayerSetPlayWhenReady(boolean playWhenReady) {
        currentPlayer.setPlayWhenReady(playWhenReady);
    }

    public int currentPlayerPlaybackState() {
        return currentPlayer.getPlaybackState();
    }

    /**
     * Volume of the local player, 0 to 1.
     */
    public float getVolume() {
        return exoPlayer.getVolume();
    }

    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
    }

    /**
     * Media keys act on the player being shown.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An identity check. While the local player is current the PlayerView handles the key;
        // otherwise the cast control view does. This matches the view that setCurrentPlayer made
        // visible.
        if (currentPlayer == exoPlayer) {
            return localPlayerView.dispatchKeyEvent(event);
        }
        return castControlView.dispatchKeyEvent(event);
    }

    public void stopPlayer() {
        currentPlayer.stop();
    }

    public void release() {
        // Resets the queue state. Both players are released below, so the instance must not be
        // used afterwards.
        currentItemIndex = -1;
        mediaQueue.clear();
        if (castPlayer != null) {
            // The listener is removed before the cast player is released, so later session
            // callbacks no longer reach this instance.
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.release();
            castControlView.setPlayer(null);
        }
        localPlayerView.setPlayer(null);
        exoPlayer.release();
    }

    // CastPlayer.SessionAvailabilityListener

    @Override
    public void onCastSessionAvailable() {
        setCurrentPlayer(castPlayer);
    }

    @Override
    public void onCastSessionUnavailable() {
        setCurrentPlayer(exoPlayer);
    }

    // Internal

    /**
     * Hands playback to the given player, carrying the current item, its position and
     * play-when-ready across unless the item had ended.
     */
    private void setCurrentPlayer(Player player) {
        // Returns early when the player is already current, so a repeated session callback doesn't
        // stop and reload the item.
        if (currentPlayer == player) {
            return;
        }
        // Only one surface is shown: the PlayerView for local playback, the cast control view
        // otherwise.
        if (player == exoPlayer) {
            localPlayerView.setVisibility(View.VISIBLE);
            castControlView.hide();
        } else {
            localPlayerView.setVisibility(View.GONE);
            castControlView.show();
        }

        // Defaults for the case with no previous player, which is the first call from
        // createPlayerManager. In that case nothing is resumed.
        long positionMs = 0;
        boolean playWhenReady = true;
        boolean resume = false;
        if (currentPlayer != null) {
            // Resumes only when an item was loaded and hadn't ended. Example: switching to cast at
            // 30000 ms with playWhenReady false reloads the same item on the cast player at 30000
            // ms, paused. An ended item is not restarted on the new player.
            resume = currentItemIndex != -1 && currentPlayer.getPlaybackState() != Player.STATE_ENDED;
            positionMs = currentPlayer.getCurrentPosition();
            playWhenReady = currentPlayer.getPlayWhenReady();
            // The old player is stopped after its state is read, so the two players don't play at
            // once.
            currentPlayer.stop();
        }
        // currentPlayer must change before setCurrentItem runs, because setCurrentItem picks the
        // media form by comparing currentPlayer with exoPlayer.
        currentPlayer = player;
        if (resume) {
            setCurrentItem(currentItemIndex, positionMs, playWhenReady);
        }
    }

    private void setCurrentItem(int itemIndex, long positionMs, boolean playWhenReady) {
        // Throws IndexOutOfBoundsException for an index outside the queue, including -1.
        DemoUtil.Sample sample = mediaQueue.get(itemIndex);
        if (currentPlayer == exoPlayer) {
            // Prepares first and seeks second, so the seek applies to the media just prepared.
            exoPlayer.prepare(buildMediaSource(sample));
            exoPlayer.seekTo(positionMs);
        } else {
            // The cast player takes the start position inside the load call itself.
            castPlayer.loadItem(buildMediaQueueItem(sample), positionMs);
        }
        currentPlayer.setPlayWhenReady(playWhenReady);
        // The listener hears only of a real index change, so a player switch that reloads the same
        // item reports no move. previousIndex is -1 on the first load.
        if (itemIndex != currentItemIndex) {
            int previousIndex = currentItemIndex;
            currentItemIndex = itemIndex;
            queuePositionListener.onQueuePositionChanged(previousIndex, itemIndex);
        }
    }

    private static MediaSource buildMediaSource(DemoUtil.Sample sample) {
        Uri uri = Uri.parse(sample.uri);
        // The constant is the equals receiver, so a null mimeType matches neither DASH nor HLS and
        // falls through to ExtractorMediaSource.
        if (DemoUtil.MIME_TYPE_DASH.equals(sample.mimeType)) {
            return new DashMediaSource.Factory(sample.dataSourceFactory).createMediaSource(uri);
        } else if (DemoUtil.MIME_TYPE_HLS.equals(sample.mimeType)) {
            return new HlsMediaSource.Factory(sample.dataSourceFactory).createMediaSource(uri);
        }
        return new ExtractorMediaSource.Factory(sample.dataSourceFactory).createMediaSource(uri);
    }

    private static MediaQueueItem buildMediaQueueItem(DemoUtil.Sample sample) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, sample.name);
        // Both images are optional. When both exist, the small one is added before the big one.
        if (sample.image != null) {
            movieMetadata.addImage(new WebImage(Uri.parse(sample.image)));
        }
        if (sample.bigImage != null) {
            movieMetadata.addImage(new WebImage(Uri.parse(sample.bigImage)));
        }
        // The stream URI serves as the content id. STREAM_TYPE_BUFFERED marks the item as
        // on-demand, not live.
        MediaInfo mediaInfo = new MediaInfo.Builder(sample.uri)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(sample.mimeType)
                .setMetadata(movieMetadata)
                .build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }
}
