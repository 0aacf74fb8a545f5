package com.velviria.player.utils;

import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's pool of handler threads: while it is enabled, setProps starts the core threads (the
 * maximum bounds growth on demand, which nothing here asks for), and waitAllThreadGetLooper waits
 * until each of them has its looper.
 */
public final class MMCHandlerThreadPool {
    private static final MMCHandlerThreadPool INSTANCE = new MMCHandlerThreadPool();
    private static volatile boolean poolEnabled;

    private final List<HandlerThread> threads = new ArrayList<>();

    private MMCHandlerThreadPool() {
    }

    public static MMCHandlerThreadPool getInstance() {
        return INSTANCE;
    }

    public static void setPoolEnabled(boolean enabled) {
        poolEnabled = enabled;
    }

    public synchronized void setProps(int coreSize, int maxSize) {
        if (!poolEnabled) {
            return;
        }
        while (threads.size() < coreSize) {
            HandlerThread thread = new HandlerThread("MMCPlayerPool-" + threads.size());
            MMCStatus.startThread(thread);
            threads.add(thread);
        }
    }

    public void waitAllThreadGetLooper() {
        List<HandlerThread> started;
        synchronized (this) {
            started = new ArrayList<>(threads);
        }
        for (HandlerThread thread : started) {
            thread.getLooper();
        }
    }
}
