// Stand-in for the Google Cast framework's CastContext (play-services-cast-framework, not served by
// Maven Central). No cast device exists here: the state says none is available unless a session was
// started on the stand-in SessionManager.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        // Only CONNECTED or NO_DEVICES_AVAILABLE come back here; NOT_CONNECTED and CONNECTING
        // never do.
        return sessionManager.getCurrentCastSession() != null ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }
}
