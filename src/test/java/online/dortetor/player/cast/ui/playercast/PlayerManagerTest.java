/*
 * Exercises PlayerManager under Robolectric with a real PlayerView for local playback and a
 * PlayerControlView for casting. Every test goes through startItem, which builds the manager,
 * queues one sample and selects it at an offset, and release frees that manager afterwards. One
 * test stays local and checks seeks and pausing. The other opens and closes a session on the
 * shared CastContext and checks that view visibility, position and play-when-ready move to the
 * cast player and back.
 */
package online.dortetor.player.cast.ui.playercast;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PlayerView localPlayerView = new PlayerView(context);
    private final PlayerControlView castControlView = new PlayerControlView(context);
    private PlayerManager playerManager;

    /**
     * With offset 90000, the same value goes into the sample and into selectQueueItem, and the
     * player is then expected at 90000 at once.
     */
    private PlayerManager startItem(CastContext castContext, long offset) {
        playerManager = PlayerManager.createPlayerManager(new PlayerManager.QueuePositionListener() {
            @Override
            public void onQueuePositionChanged(int previousIndex, int newIndex) {
            }
        }, localPlayerView, castControlView, context, castContext);
        playerManager.addItem(new DemoUtil.Sample("http://127.0.0.1/clip.mp4", "Clip", "video/mp4", null, null,
                offset, Collections.<StreamKey>emptyList(), new DefaultDataSourceFactory(context, "test")));
        playerManager.selectQueueItem(0, offset);
        return playerManager;
    }

    /**
     * Runs even after a failed assertion, so each test's players are released.
     */
    @After
    public void release() {
        playerManager.release();
    }

    @Test
    public void playsFromOffsetSeeksInStepsAndPauses() {
        PlayerManager manager = startItem(null, 90000);
        assertEquals(90000, manager.currentPlayerGetCurrentPosition());
        assertEquals(Player.STATE_READY, manager.currentPlayerPlaybackState());
        assertTrue(localPlayerView.getPlayer().getPlayWhenReady());

        // Seeks move by exactly one constant each: 90000 plus FFWD_MS, then that minus RWD_MS.
        manager.currentPlayerSeekToFfwd();
        assertEquals(90000 + PlayerManager.FFWD_MS, manager.currentPlayerGetCurrentPosition());
        manager.currentPlayerSeekToRwd();
        assertEquals(90000 + PlayerManager.FFWD_MS - PlayerManager.RWD_MS, manager.currentPlayerGetCurrentPosition());

        // Restarting at 2000 ms, the rewind is expected to stop at 0 rather than go negative.
        manager.selectQueueItem(0, 2000);
        manager.currentPlayerSeekToRwd();
        assertEquals(0, manager.currentPlayerGetCurrentPosition());

        manager.currentPlayerSetPlayWhenReady(false);
        assertFalse(localPlayerView.getPlayer().getPlayWhenReady());
    }

    @Test
    public void movesToTheCastPlayerWhileASessionLastsAndBack() {
        // getSharedInstance returns one process-wide CastContext, so the finally block below must
        // end the session, or it would carry into later tests.
        CastContext castContext = CastContext.getSharedInstance(context);
        SessionManager sessionManager = castContext.getSessionManager();
        PlayerManager manager = startItem(castContext, 30000);
        assertEquals(View.VISIBLE, localPlayerView.getVisibility());

        // The handover is expected at once: the local view is hidden and its player idle, the cast
        // control is shown, and the cast player is ready at the same 30000 ms and still playing.
        sessionManager.startSession("session");
        try {
            Player castPlayer = castControlView.getPlayer();
            assertEquals(View.GONE, localPlayerView.getVisibility());
            assertEquals(View.VISIBLE, castControlView.getVisibility());
            assertEquals(Player.STATE_IDLE, localPlayerView.getPlayer().getPlaybackState());
            assertEquals(Player.STATE_READY, castPlayer.getPlaybackState());
            assertEquals(30000, castPlayer.getCurrentPosition());
            assertTrue(castPlayer.getPlayWhenReady());

            manager.currentPlayerSeekToFfwd();
            manager.currentPlayerSetPlayWhenReady(false);
            assertEquals(30000 + PlayerManager.FFWD_MS, castPlayer.getCurrentPosition());
        } finally {
            sessionManager.endCurrentSession(true);
        }

        // After the session ends, the local player must take over the cast position, 30000 plus
        // FFWD_MS, and stay paused as set while casting.
        Player localPlayer = localPlayerView.getPlayer();
        assertEquals(View.VISIBLE, localPlayerView.getVisibility());
        assertEquals(View.GONE, castControlView.getVisibility());
        assertEquals(Player.STATE_READY, localPlayer.getPlaybackState());
        assertEquals(30000 + PlayerManager.FFWD_MS, localPlayer.getCurrentPosition());
        assertFalse(localPlayer.getPlayWhenReady());
    }
}
