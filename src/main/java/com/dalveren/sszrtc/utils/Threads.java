package com.dalveren.sszrtc.utils;

import android.os.Looper;

/** Thread checks of the engine. */
public final class Threads {
    private Threads() {
    }

    /** The engine's signaling and transport work runs on its worker thread, never on the main one. */
    public static void assertWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }
}
