package com.garena.reactpush.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for the React push library's executor holder: its shared background pool. */
public final class ExecutorUtils {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    private ExecutorUtils() {
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return POOL;
    }

    public static ThreadPoolExecutor getExecutor() {
        return POOL;
    }
}
