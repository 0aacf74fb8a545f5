package com.dalveren.livetechsdk.trackreport;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.List;

/** A bounded first-in first-out cache: once full, each new item drops the oldest. */
public class SimpleCacheQueue<T> {
    public static final int DEFAULT_CAPACITY = 10;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public synchronized void put(T item) {
        if (items.size() >= DEFAULT_CAPACITY) {
            items.pollFirst();
        }
        items.addLast(item);
    }

    /** The cached items, oldest first. */
    public synchronized List<T> toList() {
        return new ArrayList<>(items);
    }
}
