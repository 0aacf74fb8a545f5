package com.dalveren.live.livewrapper.datastore;

/**
 * Text comparisons of the live wrapper's data store.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Equal texts, two nulls included. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
