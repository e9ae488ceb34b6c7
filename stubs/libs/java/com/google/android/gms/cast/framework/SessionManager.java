// Stand-in for the Google Cast framework's SessionManager (not served by Maven Central). There is no
// cast device here: a session exists only between startSession (a call of the stand-in, used by
// tests in place of a user picking a device) and endCurrentSession, and the listeners hear of both.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final List<SessionManagerListener<? super CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager() {
    }

    /**
     * Takes no session class here, unlike the Cast framework's two-argument form; a listener
     * already present is not added twice.
     */
    public void addSessionManagerListener(SessionManagerListener<? super CastSession> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<? super CastSession> listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** Stand-in only: a cast device session begins, as if the user had picked a device. */
    public CastSession startSession(String sessionId) {
        endCurrentSession(true);
        CastSession session = new CastSession(sessionId);
        for (SessionManagerListener<? super CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        currentSession = session;
        for (SessionManagerListener<? super CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, sessionId);
        }
        return session;
    }

    /**
     * stopCasting changes nothing here.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<? super CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        currentSession = null;
        for (SessionManagerListener<? super CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
