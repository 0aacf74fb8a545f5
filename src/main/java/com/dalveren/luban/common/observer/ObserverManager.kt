/*
 * One shared registry keeps base-info listeners and tells each of them, on the caller's thread,
 * when notifyChange runs.
 */
package com.dalveren.luban.common.observer

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners told when the app's base info (user, session, version) changes. */
object ObserverManager {
    interface BaseInfoChangeListener {
        fun onBaseInfoChange()
    }

    class Registry {
        val listeners = CopyOnWriteArrayList<BaseInfoChangeListener>()

        fun register(listener: BaseInfoChangeListener) {
            // A listener registered twice is still told once per change.
            listeners.addIfAbsent(listener)
        }

        fun notifyChange() {
            listeners.forEach { it.onBaseInfoChange() }
        }
    }

    @JvmField
    val registry = Registry()
}
