package com.dalveren.live.livestreaming.audience.perf;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

/** Defers the room's work that can wait until the main thread is idle. */
public final class PerfTracker {
    public static final PerfTracker INSTANCE = new PerfTracker();

    private PerfTracker() {
    }

    public void runOnIdle(Context context, final Runnable task) {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                return false;
            }
        });
    }
}
