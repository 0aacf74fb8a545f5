/*
 * Single-writer single-reader queue over a slot array; head and tail only grow, and tail minus
 * head is the number of items held.
 */
package com.dalveren.sz.yasea.util;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A bounded first-in first-out queue for one writer and one reader: write refuses when full,
 * read gives null when empty.
 */
public class LockFreeRingBuffer<T> {
    private final AtomicReferenceArray<T> items;
    private final AtomicLong head = new AtomicLong();
    private final AtomicLong tail = new AtomicLong();

    public LockFreeRingBuffer(int capacity) {
        items = new AtomicReferenceArray<>(Math.max(capacity, 1));
    }

    public boolean write(T item) {
        long t = tail.get();
        // Full once capacity items are held: capacity 4, head 2, tail 6 refuses; otherwise slot t
        // % capacity is used.
        if (t - head.get() >= items.length()) {
            return false;
        }
        items.set((int) (t % items.length()), item);
        // Tail moves after the slot is set, so the reader never sees the new count before the
        // item.
        tail.set(t + 1);
        return true;
    }

    public T read() {
        long h = head.get();
        if (h >= tail.get()) {
            return null;
        }
        int index = (int) (h % items.length());
        T item = items.get(index);
        // Emptied before head advances, so the writer reuses only cleared slots.
        items.set(index, null);
        head.set(h + 1);
        return item;
    }

    public boolean isFull() {
        return tail.get() - head.get() >= items.length();
    }

    public void clear() {
        while (read() != null) {
        }
    }
}
