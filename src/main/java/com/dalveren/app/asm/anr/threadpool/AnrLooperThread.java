package com.dalveren.app.asm.anr.threadpool;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The handler thread through which work is posted while ANR redirection is switched on.
 * It is off unless {@link #start()} is called.
 */
public class AnrLooperThread {

    public static HandlerThread handlerThread;

    public static Handler handler;

    private static volatile boolean enabled = false;

    public static synchronized void start() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("anr_looper");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isReady() {
        return handler != null;
    }

    public static boolean isActive() {
        return isReady() && handlerThread.isAlive();
    }

    public static boolean isRunning() {
        return isActive();
    }
}
