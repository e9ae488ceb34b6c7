// Stand-in for Crashlytics Answers (Fabric): events are written to the log, nothing is sent.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "custom " + event);
    }

    public void logInvite(InviteEvent event) {
        Log.d(TAG, "invite " + event);
    }
}
