/*
 * Ranks the device from the total memory ActivityManager reports and the processor count the
 * runtime sees.
 */
package com.dalveren.sz.yasea.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Rates the device for the camera: 0 low (under 3 GB of memory or under 4 cores), 1 middle (under
 * 6 GB), 2 high.
 */
public class PerformanceDetection {
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MIDDLE = 1;
    public static final int LEVEL_HIGH = 2;

    private static final long GB = 1024L * 1024 * 1024;

    public static int judgeDeviceLevel(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Without the service totalMem stays 0, which rates the device low.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // Either test alone makes it low: 8 GB with 2 cores is low, while 4 GB with 8 cores is
        // middle.
        if (memoryInfo.totalMem < 3 * GB || Runtime.getRuntime().availableProcessors() < 4) {
            return LEVEL_LOW;
        }
        return memoryInfo.totalMem < 6 * GB ? LEVEL_MIDDLE : LEVEL_HIGH;
    }
}
