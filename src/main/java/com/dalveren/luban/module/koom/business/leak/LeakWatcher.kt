package com.dalveren.luban.module.koom.business.leak

import android.os.SystemClock
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Watches objects that should soon be collected (destroyed activities, objects handed in through the
 * module's API) by weak references; an object still reachable a while after it was watched is retained.
 */
object LeakWatcher {
    private val queue = ReferenceQueue<Any>()
    private val watched = ConcurrentHashMap<String, KeyedReference>()

    private class KeyedReference(obj: Any, val key: String, val watchTime: Long) : WeakReference<Any>(obj, queue)

    @JvmStatic
    fun watch(obj: Any, key: String) {
        removeCollected()
        watched[key] = KeyedReference(obj, key, SystemClock.uptimeMillis())
    }

    /** The keys of the objects still reachable [ageMillis] or more after they were watched, after a GC. */
    fun retainedKeys(ageMillis: Long): List<String> {
        Runtime.getRuntime().gc()
        System.runFinalization()
        removeCollected()
        val now = SystemClock.uptimeMillis()
        return watched.values.filter { it.get() != null && now - it.watchTime >= ageMillis }.map { it.key }
    }

    /** Stops watching [keys] (their objects were reported). */
    fun forget(keys: List<String>) {
        keys.forEach { watched.remove(it) }
    }

    private fun removeCollected() {
        while (true) {
            val ref = queue.poll() as KeyedReference? ?: break
            watched.remove(ref.key, ref)
        }
    }
}
