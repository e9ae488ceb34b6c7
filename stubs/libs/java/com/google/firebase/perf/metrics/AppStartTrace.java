// Stand-in for Firebase Performance's AppStartTrace: the launcher activity's times are logged, nothing is sent.
package com.google.firebase.perf.metrics;

import android.util.Log;

public class AppStartTrace {

    private static final String TAG = "AppStartTrace";

    public static void setLauncherActivityOnCreateTime(String activity) {
        Log.d(TAG, "onCreate " + activity + " at " + System.currentTimeMillis());
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        Log.d(TAG, "onStart " + activity + " at " + System.currentTimeMillis());
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        Log.d(TAG, "onResume " + activity + " at " + System.currentTimeMillis());
    }
}
