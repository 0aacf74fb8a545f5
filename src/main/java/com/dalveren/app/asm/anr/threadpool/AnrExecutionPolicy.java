package com.dalveren.app.asm.anr.threadpool;

import java.util.concurrent.Executor;

/**
 * Decides where redirected work runs: on its own executor, or on the global one when it has none.
 */
public class AnrExecutionPolicy {

    public static boolean shouldUseGlobal(Runnable runnable, Executor executor) {
        return executor == null;
    }

    public static boolean shouldUseGlobalExecutor(Runnable runnable, Executor executor) {
        return shouldUseGlobal(runnable, executor);
    }

    public static boolean shouldRunOnGlobal(Runnable runnable, Executor executor) {
        return shouldUseGlobal(runnable, executor);
    }

    /**
     * Posted to the ANR looper; hands the runnable on to its executor from there.
     */
    public static class AnrPostRunnable implements Runnable {
        private final Executor executor;
        private final Runnable runnable;

        public AnrPostRunnable(Executor executor, Runnable runnable) {
            this.executor = executor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (executor == null) {
                runnable.run();
            } else {
                executor.execute(runnable);
            }
        }
    }
}
