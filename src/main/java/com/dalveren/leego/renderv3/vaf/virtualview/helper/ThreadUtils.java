/*
 * Offers a main-thread handler, a check for being on the main looper, and one shared HandlerThread
 * that runs posted vnode work in order; it is started lazily under the class lock.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The renderer's threads: the main thread and one thread that prepares virtual nodes. */
public final class ThreadUtils {
    public static final Handler Main = new Handler(Looper.getMainLooper());
    private static Handler vNodeHandler;

    private ThreadUtils() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs synchronously before this returns; from any other
        // thread it is posted and runs later.
        if (isOnMainThread()) {
            runnable.run();
        } else {
            Main.post(runnable);
        }
    }

    public static synchronized void runOnVNodeProcessingThread(Runnable runnable) {
        if (vNodeHandler == null) {
            HandlerThread thread = new HandlerThread("dre-vnode");
            thread.start();
            vNodeHandler = new Handler(thread.getLooper());
        }
        vNodeHandler.post(runnable);
    }
}
