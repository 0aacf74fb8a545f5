package com.dalveren.sz.mediasdk;

import android.util.Log;

/**
 * Loads the media SDK's FFmpeg library once for its JNI wrappers. Where the library is not in the
 * app the load is logged and the wrappers' native calls fail on use.
 */
public final class MediaSdkSoLoader {
    private static final String TAG = "MediaSdkSoLoader";
    private static volatile boolean loaded;

    private MediaSdkSoLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary("ffmpegsz");
            loaded = true;
        } catch (Throwable t) {
            Log.w(TAG, "load ffmpegsz", t);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
