package com.dalveren.app.apm;

import android.util.Log;

/**
 * The app's APM logger: exceptions that the code catches and reports go to the Android log.
 */
public final class ApmLogger {
    private static final String TAG = "ApmLogger";
    private static final ApmLogger INSTANCE = new ApmLogger();

    private ApmLogger() {
    }

    public static ApmLogger getInstance() {
        return INSTANCE;
    }

    public void reportException(Throwable throwable) {
        Log.e(TAG, "reported exception", throwable);
    }
}
