package com.dalveren.app.asm.anr.threadpool;

import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Where work posted through the ANR looper runs: on its own executor, unless it has none or that is shut
 * down, in which case the global executor takes it.
 */
public final class AnrExecutionPolicy {

    private AnrExecutionPolicy() {
    }

    public static boolean shouldUseGlobal(Runnable runnable, Executor executor) {
        return executor == null || (executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown());
    }

    public static boolean shouldUseGlobalExecutor(Runnable runnable, Executor executor) {
        return shouldUseGlobal(runnable, executor);
    }

    public static boolean shouldRunOnGlobal(Runnable runnable, Executor executor) {
        return shouldUseGlobal(runnable, executor);
    }

    public static boolean shouldRedirect(Runnable runnable, Executor executor) {
        return shouldUseGlobal(runnable, executor);
    }

    public static boolean useGlobalExecutor(Runnable runnable, Executor executor) {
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
            if (shouldUseGlobal(runnable, executor)) {
                GlobalExecutors.executor.execute(runnable);
            } else {
                executor.execute(runnable);
            }
        }
    }

    /**
     * Posted to the ANR looper; runs the wrapped work there.
     */
    public static class WrappedRunnable implements Runnable {
        private final Runnable runnable;

        public WrappedRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
