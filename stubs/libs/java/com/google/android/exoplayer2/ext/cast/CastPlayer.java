// Stand-in for ExoPlayer 2.9's CastPlayer (cast extension): plays on the device of the current cast
// session. No cast device exists here, so it keeps the item loaded, its position, play-when-ready
// and playback state itself. Without a session it ignores calls that would change its state, and
// it tells its SessionAvailabilityListener when a session starts or ends.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class CastPlayer extends BasePlayer {

    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final SessionManager sessionManager;
    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setCastSession(session);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setCastSession(null);
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setCastSession(session);
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setCastSession(null);
        }
    };
    private CastSession castSession;
    private MediaQueueItem currentItem;
    private SessionAvailabilityListener sessionAvailabilityListener;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(sessionListener);
        castSession = sessionManager.getCurrentCastSession();
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return castSession != null;
    }

    /** Has the cast device play the item from positionMs; ignored without a session. */
    public void loadItem(MediaQueueItem item, long positionMs) {
        if (castSession == null) {
            return;
        }
        currentItem = item;
        super.seekTo(positionMs);
        setPlaybackState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (castSession != null) {
            super.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (castSession != null) {
            super.seekTo(positionMs);
        }
    }

    @Override
    public void stop() {
        if (castSession != null) {
            super.stop();
        }
    }

    @Override
    public void release() {
        sessionManager.removeSessionManagerListener(sessionListener);
    }

    private void setCastSession(CastSession session) {
        castSession = session;
        if (session == null) {
            // the device is gone; the last known position and play-when-ready stay readable
            setPlaybackState(STATE_IDLE);
            currentItem = null;
        }
        if (sessionAvailabilityListener != null) {
            if (session != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            } else {
                sessionAvailabilityListener.onCastSessionUnavailable();
            }
        }
    }
}
