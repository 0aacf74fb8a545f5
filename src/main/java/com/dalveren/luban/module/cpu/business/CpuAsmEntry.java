package com.dalveren.luban.module.cpu.business;

import android.os.SystemClock;
import android.util.Log;

/**
 * Entry of build-time CPU instrumentation: an instrumented runnable reports the thread CPU time it
 * took, from the start time it read with SystemClock.currentThreadTimeMillis().
 */
public final class CpuAsmEntry {
    private static final String TAG = "CpuAsmEntry";
    /** Runnables that take at least this much thread CPU time are logged. */
    private static final long SLOW_MS = 16;

    private CpuAsmEntry() {
    }

    public static void asmRunnableEntry(long startTime, String runnable) {
        long cost = SystemClock.currentThreadTimeMillis() - startTime;
        if (cost >= SLOW_MS) {
            Log.w(TAG, runnable + " took " + cost + " ms of CPU");
        }
    }
}
