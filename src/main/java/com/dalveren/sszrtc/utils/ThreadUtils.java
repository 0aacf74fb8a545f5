/*
 * checkNotMainThread delegates to Threads; isOnHandlerThread compares the current thread's looper
 * with the handler's; checkHandlerThread throws IllegalStateException naming the handler's thread
 * when they differ.
 */
package com.dalveren.sszrtc.utils;

import android.os.Handler;
import android.os.Looper;

/** Thread checks of the WebRTC engine. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void checkNotMainThread() {
        Threads.assertWorkerThread();
    }

    public static boolean isOnHandlerThread(Handler handler) {
        return Looper.myLooper() == handler.getLooper();
    }

    public static void checkHandlerThread(Handler handler) {
        if (!isOnHandlerThread(handler)) {
            throw new IllegalStateException("must run on " + handler.getLooper().getThread().getName());
        }
    }
}
