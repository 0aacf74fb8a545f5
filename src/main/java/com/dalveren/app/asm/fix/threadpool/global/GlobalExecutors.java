package com.dalveren.app.asm.fix.threadpool.global;

import java.util.concurrent.ExecutorService;

/**
 * The process-wide pool that takes work which has no usable executor of its own.
 */
public final class GlobalExecutors {

    public static final ExecutorService executor = GlobalThreadPool.getRemovedCachedThreadPool();

    public static final ExecutorService globalExecutor = executor;

    public static final ExecutorService SHARED = executor;

    public static final ExecutorService sharedExecutor = executor;

    public static final ExecutorService fallbackExecutor = executor;

    public static final ExecutorService defaultExecutor = executor;

    private GlobalExecutors() {
    }
}
