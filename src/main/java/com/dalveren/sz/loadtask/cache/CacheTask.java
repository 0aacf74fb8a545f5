package com.dalveren.sz.loadtask.cache;

/** A prefetch that is running: its load task's key, and whether it was called off. */
public final class CacheTask {
    public final String key;

    public volatile boolean aborted;

    public CacheTask(String key) {
        this.key = key;
    }
}
