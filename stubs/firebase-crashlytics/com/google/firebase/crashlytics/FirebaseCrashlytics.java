/*
 * Stand-in for the Firebase Crashlytics SDK, which is not served here. It keeps the log lines in
 * memory and writes them to the Android log; nothing is sent over the network.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> lines = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Records a line for the next crash report. */
    public void log(String message) {
        synchronized (lines) {
            lines.add(message);
        }
        Log.i("Crashlytics", String.valueOf(message));
    }
}
