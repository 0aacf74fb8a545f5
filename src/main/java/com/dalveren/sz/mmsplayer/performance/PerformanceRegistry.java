/*
 * Process-wide listener list, reached through SingletonHolder.instance and created when that
 * holder is first used; the copy-on-write list lets callers iterate while others add or remove
 * listeners.
 */
package com.dalveren.sz.mmsplayer.performance;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered performance listeners.
 */
public final class PerformanceRegistry {
    public final CopyOnWriteArrayList<PerformanceListener> listeners = new CopyOnWriteArrayList<>();

    public static final class SingletonHolder {
        public static final PerformanceRegistry instance = new PerformanceRegistry();
    }
}
