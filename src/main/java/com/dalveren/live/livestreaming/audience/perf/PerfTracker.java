package com.dalveren.live.livestreaming.audience.perf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.core.content.OnConfigurationChangedProvider;
import androidx.core.util.Consumer;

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

    /**
     * Tells the callback the screen's orientation once the main thread is idle, and again at each change
     * the context's activity hears (a room that keeps itself through orientation changes).
     */
    public void register(final Context context, final OrientationCallback callback) {
        runOnIdle(context, () -> callback.onOrientation(context.getResources().getConfiguration().orientation, true));
        if (context instanceof OnConfigurationChangedProvider) {
            ((OnConfigurationChangedProvider) context).addOnConfigurationChangedListener(new Consumer<Configuration>() {
                private int orientation = context.getResources().getConfiguration().orientation;

                @Override
                public void accept(Configuration newConfig) {
                    if (newConfig.orientation != orientation) {
                        orientation = newConfig.orientation;
                        callback.onOrientation(orientation, true);
                    }
                }
            });
        }
    }

    public interface OrientationCallback {
        void onOrientation(int orientation, boolean isForce);
    }
}
