package com.dalveren.silentlivenesscheckpw.core;

/**
 * Memory sizes in the unit the liveness check logs them in.
 */
public class MemoryUnits {

    public static long toMegabytes(long bytes) {
        return bytes / (1024 * 1024);
    }
}
