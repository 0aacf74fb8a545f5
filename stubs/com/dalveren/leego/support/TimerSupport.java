package com.dalveren.leego.support;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Tangram engine's timer service (a renderer's part, not rebuilt here): one clock
 * ticking each second on the main thread, telling each registered listener every interval seconds.
 */
public class TimerSupport {
    /** Told each time its interval has passed. */
    public interface OnTickListener {
        void onTick();
    }

    private final HandlerTimer timer = new HandlerTimer(new Handler(Looper.getMainLooper()), this::tick);
    private final Map<OnTickListener, int[]> listeners = new LinkedHashMap<>();

    /** Rx scheduling is not offered here: the clock always ticks on the main thread. */
    public void setSupportRx(boolean supportRx) {
    }

    /** Tells listener every interval seconds (at once first when immediately), starting the clock. */
    public void register(int interval, OnTickListener listener, boolean immediately) {
        listeners.put(listener, new int[] {Math.max(1, interval), 0});
        if (immediately) {
            listener.onTick();
        }
        if (timer.getStatus() != HandlerTimer.TimerStatus.Running) {
            timer.start();
        }
    }

    public boolean isRegistered(OnTickListener listener) {
        return listeners.containsKey(listener);
    }

    /** Stops telling listener; the clock stops with the last one. */
    public void unregister(OnTickListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            timer.stop();
        }
    }

    public void pause() {
        timer.pause();
    }

    public void restart() {
        timer.start();
    }

    public HandlerTimer.TimerStatus getStatus() {
        return timer.getStatus();
    }

    private void tick() {
        for (Map.Entry<OnTickListener, int[]> entry : new LinkedHashMap<>(listeners).entrySet()) {
            int[] state = entry.getValue();
            state[1]++;
            if (state[1] >= state[0]) {
                state[1] = 0;
                entry.getKey().onTick();
            }
        }
    }
}
