package com.dalveren.addon.periodicevent.impl;

/** Reads one field of the entry at an index of a list, as {@link IndexedValueReader#read} does. */
public final class PeriodicEventHelper {

    private PeriodicEventHelper() {
    }

    public static Object readProperty(int index, Object list, String field) {
        return IndexedValueReader.read(index, list, field);
    }
}
