package com.dalveren.livetechsdk.trackreport;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * Runs the periodic (heartbeat) reports of one live session on its own thread and calls the listener
 * back with the loop's type.
 */
public class SZTrackingLoopManager {

    public interface SZTrackingLoopListener {
        void loopCallback(int type, @NonNull LiveInfoEntity liveInfoEntity);
    }

    private final SZTrackingLoopListener listener;
    private HandlerThread thread;
    private Handler handler;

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
}
