// Stand-in for the Google Cast framework's CastSession (not served by Maven Central): a session with
// a cast device, which here only exists while a test has started one on the stand-in SessionManager.
package com.google.android.gms.cast.framework;

public final class CastSession extends Session {

    CastSession(String sessionId) {
        super(sessionId);
    }
}
