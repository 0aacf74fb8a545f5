/*
 * Runs script timers on one scheduler thread shared by every DRETimer. setTimeout stores the
 * future and the callback under a fresh id. Whichever of the firing task, clearTimeout or
 * invalidate first removes the callback from callbacks is the one that calls or releases it, so
 * each stored callback is released once.
 */
package com.dalveren.leego.js.core.instantmodule.innermodule;

import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.JSCallback;
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timers for scripts: a callback run once after a delay, until cleared.
 */
@InstantModuleComponent("DRETimer")
public class DRETimer extends BaseInstantModule {

    /**
     * Static, so every module shares one thread: callbacks run one after another, and a slow
     * callback delays every other pending timer.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    /**
     * Ids start at 1, because incrementAndGet runs before the first id is used.
     */
    private final AtomicInteger ids = new AtomicInteger();

    private final Map<Integer, ScheduledFuture<?>> timers = new ConcurrentHashMap<>();

    private final Map<Integer, JSCallback> callbacks = new ConcurrentHashMap<>();

    public DRETimer(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public double setTimeout(JSCallback callback, double delay) {
        int id = ids.incrementAndGet();
        // A null callback is never stored, so when its timer fires callbacks.remove returns null
        // and nothing is called, yet the id is still returned and can be cleared.
        if (callback != null) {
            callbacks.put(id, callback);
        }
        // The cast drops the fraction, so a delay of 2.9 waits 2 ms. A negative delay is treated
        // as zero by ScheduledExecutorService and runs as soon as the thread is free.
        timers.put(id, SCHEDULER.schedule(() -> {
            timers.remove(id);
            // Removing the callback before calling it is what claims it: if clearTimeout took it
            // first, remove returns null, and the callback neither runs nor is released twice.
            if (callbacks.remove(id) != null) {
                callback.call();
                callback.release();
            }
        }, (long) delay, TimeUnit.MILLISECONDS));
        return id;
    }

    @JsMethod
    public void clearTimeout(double id) {
        // cancel(false) lets a callback that is already running finish instead of interrupting the
        // shared thread.
        ScheduledFuture<?> timer = timers.remove((int) id);
        if (timer != null) {
            timer.cancel(false);
        }
        JSCallback callback = callbacks.remove((int) id);
        if (callback != null) {
            callback.release();
        }
    }

    @Override
    public void invalidate() {
        for (ScheduledFuture<?> timer : timers.values()) {
            timer.cancel(false);
        }
        timers.clear();
        for (Integer id : callbacks.keySet()) {
            JSCallback callback = callbacks.remove(id);
            if (callback != null) {
                callback.release();
            }
        }
    }
}
