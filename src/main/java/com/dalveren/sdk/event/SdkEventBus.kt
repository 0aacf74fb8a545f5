package com.dalveren.sdk.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Named events of the SDK: post hands the event to every listener registered under its name, on
 * the posting thread, in the order they registered.
 */
class SdkEventBus {
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<SdkEventListener>>()

    fun register(name: String, listener: SdkEventListener) {
        listeners.getOrPut(name) { CopyOnWriteArrayList() }.add(listener)
    }

    fun post(name: String, event: SdkEvent) {
        listeners[name]?.forEach { it.onEvent(event) }
    }
}
