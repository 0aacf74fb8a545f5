package com.dalveren.leego.js.core.engine.jsc.jni;

import java.util.concurrent.Executor;

/**
 * The executor on which the runtime schedules work for a context or for its modules.
 */
public class DREScheduler extends BaseNativeObject {

    private final Executor executor;

    public DREScheduler(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public long getNativePointer() {
        return nativePointer;
    }
}
