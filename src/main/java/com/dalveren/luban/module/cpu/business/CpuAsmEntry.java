package com.dalveren.luban.module.cpu.business;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread CPU time spent by instrumented runnables, summed by runnable name.
 */
public class CpuAsmEntry {

    public static final Map<String, Long> costs = new ConcurrentHashMap<>();

    public static void asmRunnableEntry(long startThreadTime, String name) {
        long cost = SystemClock.currentThreadTimeMillis() - startThreadTime;
        costs.merge(name, cost, Long::sum);
    }
}
