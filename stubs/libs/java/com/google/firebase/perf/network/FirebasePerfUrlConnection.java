// Stand-in for Firebase Performance's FirebasePerfUrlConnection: logs the connection and hands it back unchanged.
package com.google.firebase.perf.network;

import android.util.Log;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        Log.d("FirebasePerf", "connection " + connection);
        return connection;
    }
}
