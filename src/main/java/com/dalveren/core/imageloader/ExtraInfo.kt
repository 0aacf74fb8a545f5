/*
 * Holds typed extra values keyed by ExtraKey, with get falling back to the key's default when a
 * key is absent. A separate metrics map is filled only by putMetrics. Equality, hashing, size,
 * clear, putAll and toString all use only the values map and never the metrics.
 */
package com.dalveren.core.imageloader

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap

class ExtraInfo {

    private val values: ArrayMap<ExtraKey<*>, Any> = ArrayMap()

    private val metricsValues: ArrayMap<ExtraKey<*>, Any> = ArrayMap()

    override fun equals(other: Any?): Boolean {
        if (other is ExtraInfo) {
            return values == other.values
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: ExtraKey<T>): T {
        // containsKey is checked first, so the key's default is returned only when no entry
        // exists. Stored values cannot be null because put requires T : Any.
        val value: T = if (values.containsKey(key)) {
            values.getOrDefault(key, null) as T
        } else {
            key.defaultValue as T
        }
        return value
    }

    fun size(): Int {
        return values.size
    }

    override fun toString(): String {
        return "ExtraInfo{" +
            "values=" + values +
            '}'
    }

    fun clear() {
        values.clear()
    }

    /**
     * Returns the backing map itself, so later put or clear calls are visible through the returned
     * reference.
     */
    fun data(): Map<ExtraKey<*>, Any> {
        return values
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    fun keys(): Set<ExtraKey<*>> {
        return values.keys
    }

    fun metrics(): Map<ExtraKey<*>, Any> {
        return metricsValues
    }

    fun <T : Any> put(option: ExtraKey<T>, value: T): ExtraInfo {
        values[option] = value
        return this
    }

    fun putAll(other: ExtraInfo) {
        values.putAll(other.values as SimpleArrayMap<ExtraKey<*>, Any>)
    }

    fun <T : Any> putMetrics(option: ExtraKey<T>, value: T): ExtraInfo {
        metricsValues[option] = value
        return this
    }
}
