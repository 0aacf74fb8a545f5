package com.dalveren.sz.yasea;

import android.os.Process;
import android.os.SystemClock;

/**
 * The process's CPU usage, in percent of one core, since the previous call; the server's clock
 * (local time plus the offset the publisher is given).
 */
public final class SSZStatus {
    private static long lastCpuMs = -1;
    private static long lastWallMs;
    private static volatile long serverTimeOffsetMs;

    public static void setServerTimeOffset(long offsetMs) {
        serverTimeOffsetMs = offsetMs;
    }

    public static long getCurrentServerTimestamp() {
        return System.currentTimeMillis() + serverTimeOffsetMs;
    }

    private SSZStatus() {
    }

    public static synchronized int getCpuUsage() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        int usage = 0;
        if (lastCpuMs >= 0 && wall > lastWallMs) {
            usage = (int) (100 * (cpu - lastCpuMs) / (wall - lastWallMs));
        }
        lastCpuMs = cpu;
        lastWallMs = wall;
        return usage;
    }
}
