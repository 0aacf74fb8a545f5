package com.dalveren.live.livewrapper.datastore;

/**
 * Text checks of the live wrapper's data store.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
