package com.dalveren.sz.loadtask.constants;

/** Where the bytes of a load came from. */
public final class LoadConstants {
    /** Already in the local cache. */
    public static final String CACHE = "cache";

    private LoadConstants() {
    }
}
