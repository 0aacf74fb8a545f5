/*
 * Exposes the ANR pool's handler thread and handler under several names, and its toggle and
 * readiness checks under several aliases. Reading these static fields makes AnrThreadPool create
 * and start the thread, then build the handler on its looper.
 */
package com.dalveren.app.asm.anr.threadpool;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The ANR thread pool's looper thread, as the pool code names it.
 */
public final class AnrLooperThread {

    public static final HandlerThread handlerThread = AnrThreadPool.getThread();

    /**
     * Building this handler waits for the started thread's looper, as HandlerThread.getLooper
     * does.
     */
    public static final Handler handler = AnrThreadPool.getHandler();

    public static final Handler mHandler = handler;

    public static final HandlerThread looperThread = handlerThread;

    private AnrLooperThread() {
    }

    public static boolean isEnabled() {
        return AnrThreadPool.isEnabled();
    }

    public static boolean isReady() {
        return AnrThreadPool.isHandlerReady();
    }

    public static boolean isProxyEnabled() {
        return isEnabled();
    }

    public static boolean isActive() {
        return isReady();
    }

    public static boolean isThreadReady() {
        return isReady();
    }

    public static boolean isHandlerReady() {
        return isReady();
    }

    /**
     * True once this class is loaded, because the pool's getter starts the thread before returning
     * it.
     */
    public static boolean isThreadStarted() {
        return handlerThread.getState() != Thread.State.NEW;
    }

    public static boolean isThreadAlive() {
        return handlerThread.isAlive();
    }

    public static boolean isInitialized() {
        return isEnabled();
    }

    public static boolean isRunning() {
        return isReady();
    }

    /**
     * Needs both the remote toggle on and a looper present.
     */
    public static boolean isLooperReady() {
        return isEnabled() && isReady();
    }

    public static boolean isAlive() {
        return isThreadAlive();
    }

    public static boolean isThreadAvailable() {
        return isThreadAlive();
    }
}
