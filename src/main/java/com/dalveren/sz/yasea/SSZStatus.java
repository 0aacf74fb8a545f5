package com.dalveren.sz.yasea;

import android.os.Process;
import android.os.SystemClock;

/** The process's CPU usage, in percent of one core, since the previous call. */
public final class SSZStatus {
    private static long lastCpuMs = -1;
    private static long lastWallMs;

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
