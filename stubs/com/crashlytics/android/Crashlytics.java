package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics: what the app reports is written to the log under "Crashlytics"
 * and sent nowhere. a(String) logs a message.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void a(String message) {
        Log.i(TAG, message);
    }
}
