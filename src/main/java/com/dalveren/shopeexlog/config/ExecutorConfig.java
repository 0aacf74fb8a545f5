/*
 * Each executor is created lazily on its first request, under the class lock, so concurrent
 * callers share one. Both use unbounded queues, so extra tasks wait in the queue instead of being
 * rejected.
 */
package com.dalveren.shopeexlog.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The shared executors: one for input and output work, and one that runs its tasks one after another. */
public final class ExecutorConfig {
    private static ThreadPoolExecutor ioExecutor;
    private static ThreadPoolExecutor singleExecutor;

    private ExecutorConfig() {
    }

    public static synchronized ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            // With an unbounded queue the pool never grows past its 2 core threads, and those end
            // after 30 idle seconds.
            ioExecutor = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            ioExecutor.allowCoreThreadTimeOut(true);
        }
        return ioExecutor;
    }

    public static synchronized ThreadPoolExecutor getSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            singleExecutor.allowCoreThreadTimeOut(true);
        }
        return singleExecutor;
    }
}
