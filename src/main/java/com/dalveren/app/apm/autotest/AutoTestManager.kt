package com.dalveren.app.apm.autotest

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the callbacks that automated launch tests listen through; each is kept once.
 */
object AutoTestManager {
    @JvmField
    val callbacks = CopyOnWriteArrayList<Any>()

    @JvmStatic
    fun register(callback: Any) {
        callbacks.addIfAbsent(callback)
    }
}
