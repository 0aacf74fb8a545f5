package com.garena.reactpush.util;

import java.util.concurrent.Executor;

/** Stand-in for the React push library's thread helper: its shared background pool. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static Executor getExecutor() {
        return ExecutorUtils.getExecutor();
    }
}
