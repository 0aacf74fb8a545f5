package com.dalveren.leego.js.core.engine.jsc.jni;

import com.dalveren.leego.js.core.engine.base.IRecycler;

/**
 * Tells the owner of a JS context when the runtime recycles it. The Rhino runtime's objects are
 * collected by the JVM, so it recycles nothing of its own and never calls back.
 */
public class DRERecycler implements IRecycler {

    public interface RecycleCallback {
        void onRecycle(long id);
    }

    public final long contextId;

    public final RecycleCallback callback;

    public DRERecycler(long contextId, RecycleCallback callback) {
        this.contextId = contextId;
        this.callback = callback;
    }
}
