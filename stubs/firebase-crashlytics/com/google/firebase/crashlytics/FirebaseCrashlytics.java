/*
 * Stand-in for the Firebase Crashlytics SDK, which is not served here. It writes the log lines to
 * the Android log; nothing is sent over the network.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Records a line for the next crash report. */
    public void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }
}
