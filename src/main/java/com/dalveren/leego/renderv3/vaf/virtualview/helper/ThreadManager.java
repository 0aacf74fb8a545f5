/*
 * Schedules a bundle's work on three kinds of threads. A cached pool is shared by every instance,
 * and each instance lazily starts its own data-binding HandlerThread. UI tasks are collected into
 * a batch for the main thread. The first task added to an empty batch posts one flush to the main
 * looper, and later tasks join that batch until it is flushed.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A bundle's threads: UI tasks are batched and run together on the main thread when the batch is flushed
 * (or on the next main-loop turn), data binding runs on one thread, other work on a shared pool.
 */
public class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> uiBatch = new ArrayList<>();
    private Handler dataBindingHandler;

    public static Future<?> runOnPoolThread(Runnable runnable) {
        return POOL.submit(runnable);
    }

    public static <T> Future<T> runOnPoolThread(Callable<T> callable) {
        return POOL.submit(callable);
    }

    /**
     * Uses the same cached pool as runOnPoolThread; there are no separate I/O threads.
     */
    public static Future<?> runOnIOPoolThread(Runnable runnable) {
        return POOL.submit(runnable);
    }

    public void enqueueTaskForUiThread(Runnable runnable) {
        boolean first;
        synchronized (uiBatch) {
            first = uiBatch.isEmpty();
            uiBatch.add(runnable);
        }
        if (first) {
            mainHandler.post(this::flushUiThreadTaskBatch);
        }
    }

    public void flushUiThreadTaskBatch() {
        List<Runnable> tasks;
        synchronized (uiBatch) {
            // Copies and clears the batch under the lock, then runs the tasks outside it, so a
            // task may enqueue more work without deadlock; that work starts a new batch with its
            // own post. A flush called off the main thread reposts each task to the main looper.
            tasks = new ArrayList<>(uiBatch);
            uiBatch.clear();
        }
        for (Runnable task : tasks) {
            ThreadUtils.runOnUiThread(task);
        }
    }

    private synchronized Handler dataBindingHandler() {
        if (dataBindingHandler == null) {
            HandlerThread thread = new HandlerThread("dre-data-binding");
            thread.start();
            dataBindingHandler = new Handler(thread.getLooper());
        }
        return dataBindingHandler;
    }

    public void runOnDataBindingThread(Runnable runnable) {
        dataBindingHandler().post(runnable);
    }

    public void removeOnDataBindingThread(Runnable runnable) {
        dataBindingHandler().removeCallbacks(runnable);
    }
}
