package com.dalveren.sz.cpu.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared executor for CPU-bound work: a scheduled pool with one thread per processor (callers
 * schedule delayed work on it, so it is a ScheduledExecutorService).
 */
public final class CpuExecutorProvider {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(
            Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> {
                Thread thread = new Thread(runnable, "cpu-executor-" + COUNT.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });

    private CpuExecutorProvider() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
