/*
 * Keeps one process-wide pool of daemon threads and returns that same pool to every caller of
 * getDefaultExecutor.
 */
package com.dalveren.sz.szthreadkit.executor;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The media kit's shared background executor. */
public final class ThreadExecutors {
    /**
     * Two threads at most: with an unbounded queue, further tasks wait in line rather than start
     * threads, and daemon threads do not keep the process alive.
     */
    private static final ThreadPoolExecutor DEFAULT = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "sz-default");
                t.setDaemon(true);
                return t;
            });

    static {
        // Lets even the two core threads exit after 30 idle seconds, so an idle pool holds no
        // threads.
        DEFAULT.allowCoreThreadTimeOut(true);
    }

    private ThreadExecutors() {
    }

    public static AbstractExecutorService getDefaultExecutor() {
        return DEFAULT;
    }
}
