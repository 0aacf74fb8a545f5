package com.dalveren.sz.mmsplayer.player.rn.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A player view's work, run in order on the main thread. A task given with a token holds the
 * tasks after it until its token is released (its work goes on elsewhere).
 */
public final class RnTaskQueue {

    /** Released once the work of the task it was given with is done. */
    public static final class Token {
        volatile boolean released;
    }

    private static final class Entry {
        final Runnable task;
        final Token token;

        Entry(Runnable task, Token token) {
            this.task = task;
            this.token = token;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Deque<Entry> entries = new ArrayDeque<>();
    private Token blocking;
    private boolean draining;

    public void enqueue(Runnable task, Token token) {
        synchronized (this) {
            entries.add(new Entry(task, token));
        }
        drain();
    }

    public void enqueue(Runnable task) {
        enqueue(task, null);
    }

    public void release(Token token) {
        token.released = true;
        drain();
    }

    private void drain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::drain);
            return;
        }
        if (draining) {
            return;
        }
        draining = true;
        try {
            while (true) {
                Entry next;
                synchronized (this) {
                    if (blocking != null && !blocking.released) {
                        return;
                    }
                    next = entries.poll();
                    if (next == null) {
                        return;
                    }
                    blocking = next.token;
                }
                next.task.run();
            }
        } finally {
            draining = false;
        }
    }
}
