package com.dalveren.livetechsdk.trackreport;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the periodic (heartbeat) reports of one live session on its own thread: {@link #executeLoop}
 * calls the listener back with the loop's type every interval seconds until that type is paused or
 * exited. Type 1 is the live audience loop, type 2 the replay loop.
 */
public class SZTrackingLoopManager {

    public interface SZTrackingLoopListener {
        void loopCallback(int type, @NonNull LiveInfoEntity liveInfoEntity);
    }

    private final SZTrackingLoopListener listener;
    private HandlerThread thread;
    private Handler handler;
    private final Map<Object, Runnable> activeLoops = new HashMap<>();

    public SZTrackingLoopManager(SZTrackingLoopListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("SZTrackingLoop");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /** Calls the listener with {@code type} every {@code intervalSeconds} (at least one second), first after one interval. */
    public synchronized void executeLoop(final int type, int intervalSeconds, @NonNull final LiveInfoEntity liveInfoEntity) {
        if (handler == null) {
            return;
        }
        final long intervalMs = Math.max(intervalSeconds, 1) * 1000L;
        handler.removeCallbacksAndMessages(token(type));
        Runnable loop = new Runnable() {
            @Override
            public void run() {
                listener.loopCallback(type, liveInfoEntity);
                synchronized (SZTrackingLoopManager.this) {
                    if (activeLoops.get(token(type)) == this && handler != null) {
                        handler.postAtTime(this, token(type), android.os.SystemClock.uptimeMillis() + intervalMs);
                    }
                }
            }
        };
        activeLoops.put(token(type), loop);
        handler.postAtTime(loop, token(type), android.os.SystemClock.uptimeMillis() + intervalMs);
    }

    public synchronized void pause(int type) {
        activeLoops.remove(token(type));
        if (handler != null) {
            handler.removeCallbacksAndMessages(token(type));
        }
    }

    public synchronized void exit(int type) {
        pause(type);
    }

    private static Object token(int type) {
        return type == 1 ? TYPE_1 : type == 2 ? TYPE_2 : TYPE_OTHER;
    }

    private static final Object TYPE_1 = new Object();
    private static final Object TYPE_2 = new Object();
    private static final Object TYPE_OTHER = new Object();
}
