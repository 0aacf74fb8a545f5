package com.dalveren.live.livestreaming.audience.perf;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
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

    /** Tells the callback the screen's orientation once the main thread is idle, and again at each change. */
    public void register(final Context context, final OrientationCallback callback) {
        runOnIdle(context, () -> callback.onOrientation(context.getResources().getConfiguration().orientation, true));
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
            private int orientation = context.getResources().getConfiguration().orientation;

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig.orientation != orientation) {
                    orientation = newConfig.orientation;
                    callback.onOrientation(orientation, true);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public interface OrientationCallback {
        void onOrientation(int orientation, boolean isForce);
    }
}
