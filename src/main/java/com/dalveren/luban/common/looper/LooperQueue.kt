package com.dalveren.luban.common.looper

import java.util.ArrayDeque

/** The last [maxDepth] items (the oldest dropped first); [reportInterval] is how long the monitor keeps them for a report. */
class LooperQueue<T>(val maxDepth: Int, val reportInterval: Long) {
    private val items = ArrayDeque<T>()

    @Synchronized
    fun add(item: T) {
        if (items.size >= maxDepth) items.pollFirst()
        items.addLast(item)
    }

    @Synchronized
    fun clear() = items.clear()

    @Synchronized
    fun getAll(): List<T> = items.toList()
}
