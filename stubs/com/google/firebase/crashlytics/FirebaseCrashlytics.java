package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which does not run under Robolectric: its required sessions
 * component binds to a service the host can't bind, and its crash handler then ends the whole
 * process. Exceptions the app records are written to the log; nothing is sent anywhere.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded: " + throwable.getMessage());
    }
}
