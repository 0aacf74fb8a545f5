package com.dalveren.app.diskusagemanager;

/**
 * Holds no state; constructing it only has the side effect of its constructor.
 */
public final class DiskUsageManager2 {

    public DiskUsageManager2() {
        // Reading the singleton makes sure it is initialized
        DiskUsageMonitor monitor = DiskUsageMonitor.INSTANCE;
    }
}
