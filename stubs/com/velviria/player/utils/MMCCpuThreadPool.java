// Stand-in for the MMC player SDK's CPU thread pool (outside code, no registry serves it).
package com.velviria.player.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** One shared pool, as many threads as cores, for the player's short CPU tasks. */
public final class MMCCpuThreadPool {
    private static final int SIZE = Math.max(1, Runtime.getRuntime().availableProcessors());
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(SIZE, SIZE, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "mmc-cpu");
                t.setDaemon(true);
                return t;
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private MMCCpuThreadPool() {
    }

    public static ThreadPoolExecutor get() {
        return POOL;
    }
}
