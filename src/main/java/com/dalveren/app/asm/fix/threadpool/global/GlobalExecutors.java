package com.dalveren.app.asm.fix.threadpool.global;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process-wide pool that takes work which has no executor of its own.
 */
public class GlobalExecutors {

    public static final ExecutorService globalExecutor = Executors.newCachedThreadPool();

    public static final Executor sharedExecutor = globalExecutor;

    public static final Executor fallbackExecutor = globalExecutor;
}
