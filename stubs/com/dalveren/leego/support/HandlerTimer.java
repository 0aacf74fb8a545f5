/*
 * Runs its task each 1000 ms on the handler while Running; start, pause and stop first cancel any
 * pending tick.
 */
package com.dalveren.leego.support;

import android.os.Handler;

/**
 * Stand-in for the Tangram engine's handler clock (a renderer's part, not rebuilt here): runs its
 * task each second on its handler while running.
 */
public class HandlerTimer {
    public enum TimerStatus {
        Waiting,
        Running,
        Paused,
        Stopped
    }

    private final Handler handler;
    private final Runnable task;
    private TimerStatus status = TimerStatus.Waiting;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != TimerStatus.Running) {
                return;
            }
            task.run();
            handler.postDelayed(this, 1000);
        }
    };

    public HandlerTimer(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    public TimerStatus getStatus() {
        return status;
    }

    public void start() {
        handler.removeCallbacks(tick);
        status = TimerStatus.Running;
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        handler.removeCallbacks(tick);
        status = TimerStatus.Paused;
    }

    public void stop() {
        handler.removeCallbacks(tick);
        status = TimerStatus.Stopped;
    }
}
