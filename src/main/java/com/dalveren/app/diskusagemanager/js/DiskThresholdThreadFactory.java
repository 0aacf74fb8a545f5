/*
 * Creates threads for a Runnable and gives each one the same name, DiskThreshold; one shared
 * static instance serves all callers.
 */
package com.dalveren.app.diskusagemanager.js;

import java.util.concurrent.ThreadFactory;

public final class DiskThresholdThreadFactory implements ThreadFactory {

    public static final DiskThresholdThreadFactory INSTANCE = new DiskThresholdThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        // Not started here; daemon status and priority are inherited from the thread that calls
        // newThread.
        Thread thread = new Thread(runnable);
        thread.setName("DiskThreshold");
        return thread;
    }
}
