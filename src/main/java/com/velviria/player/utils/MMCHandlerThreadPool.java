package com.velviria.player.utils;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's pool of handler threads: while it is enabled, setProps starts the core threads and
 * waitAllThreadGetLooper waits until each of them has its looper. A player acquires an idle thread
 * (a new one is started while the pool holds fewer than its maximum; past it the player gets a thread
 * of its own) and gives it back when released; a thread of its own is quit then.
 */
public final class MMCHandlerThreadPool {
    private static final MMCHandlerThreadPool INSTANCE = new MMCHandlerThreadPool();
    private static volatile boolean poolEnabled;

    private final List<HandlerThread> threads = new ArrayList<>();
    private final List<HandlerThread> idle = new ArrayList<>();
    private int maxSize;

    /** The kind of work a thread is acquired for; the players' threads are all heavy. */
    public enum Type {
        HEAVY
    }

    private MMCHandlerThreadPool() {
    }

    public static MMCHandlerThreadPool getInstance() {
        return INSTANCE;
    }

    public static void setPoolEnabled(boolean enabled) {
        poolEnabled = enabled;
    }

    public static boolean isPoolEnabled() {
        return poolEnabled;
    }

    public synchronized void setProps(int coreSize, int maxSize) {
        if (!poolEnabled) {
            return;
        }
        this.maxSize = Math.max(coreSize, maxSize);
        while (threads.size() < coreSize) {
            idle.add(startPoolThread());
        }
    }

    private HandlerThread startPoolThread() {
        HandlerThread thread = new HandlerThread("MMCPlayerPool-" + threads.size());
        MMCStatus.startThread(thread);
        threads.add(thread);
        return thread;
    }

    public synchronized ReuseHandlerThread acquire(Type type) {
        if (!idle.isEmpty()) {
            return new ReuseHandlerThread(idle.remove(idle.size() - 1), true);
        }
        if (threads.size() < maxSize) {
            return new ReuseHandlerThread(startPoolThread(), true);
        }
        HandlerThread own = new HandlerThread("MMCPlayerPool-extra");
        MMCStatus.startThread(own);
        return new ReuseHandlerThread(own, false);
    }

    private synchronized void giveBack(HandlerThread thread) {
        if (!idle.contains(thread)) {
            idle.add(thread);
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

    /** A handler thread a player uses: one of the pool's, given back on release, or its own, quit then. */
    public static final class ReuseHandlerThread {
        private final HandlerThread thread;
        private final boolean pooled;

        public ReuseHandlerThread(HandlerThread thread) {
            this(thread, false);
        }

        private ReuseHandlerThread(HandlerThread thread, boolean pooled) {
            this.thread = thread;
            this.pooled = pooled;
        }

        public Looper getLooper() {
            return thread.getLooper();
        }

        public void release() {
            if (pooled) {
                INSTANCE.giveBack(thread);
            } else {
                thread.quitSafely();
            }
        }
    }
}
