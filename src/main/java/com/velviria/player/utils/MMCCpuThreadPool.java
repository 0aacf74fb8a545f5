package com.velviria.player.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The player SDK's pool for CPU-bound background work (config dispatch, library loading). */
public final class MMCCpuThreadPool {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "mmc-cpu");
                thread.setDaemon(true);
                return thread;
            });

    private MMCCpuThreadPool() {
    }

    public static ThreadPoolExecutor get() {
        return POOL;
    }
}
