package com.dalveren.sszrtc.utils;

import android.os.Handler;

/** Runs a peer's tasks one after another on the engine's worker, in the order they are given. */
public class TaskQueue {
    private final Handler handler;

    public TaskQueue(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(Runnable task) {
        handler.post(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                RtcLog.e("TaskQueue", "task failed", e);
            }
        });
    }
}
