package com.garena.reactpush.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for an obfuscated executor holder of the React push library: l() is its background executor. */
public class s {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService l() {
        return EXECUTOR;
    }
}
