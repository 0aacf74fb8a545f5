package com.garena.android.appkit.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the appkit's thread executor: post runs the task on the main thread, execute on a
 * worker thread.
 */
public class ThreadExecutor {
    private static final ThreadExecutor INSTANCE = new ThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ExecutorService workers = Executors.newCachedThreadPool();

    public static ThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void execute(Runnable task) {
        workers.execute(task);
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
