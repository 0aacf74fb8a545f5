package com.dalveren.app.asm.fix.threadpool.global;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process-wide pool that takes work which has no usable executor of its own.
 */
public final class GlobalExecutors {

    public static final ExecutorService executor = Executors.newCachedThreadPool(r -> new Thread(r, "GlobalExecutor"));

    public static final ExecutorService globalExecutor = executor;

    public static final ExecutorService sharedExecutor = executor;

    private GlobalExecutors() {
    }
}
