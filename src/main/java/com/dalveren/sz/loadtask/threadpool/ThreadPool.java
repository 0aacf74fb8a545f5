package com.dalveren.sz.loadtask.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The load tasks' background threads. */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }
}
