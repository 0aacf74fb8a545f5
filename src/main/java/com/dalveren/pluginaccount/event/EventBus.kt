package com.dalveren.pluginaccount.event

/**
 * The account plugin's event bus: each event is handed, by name, to the handlers registered for it.
 */
class EventBus {
    private val handlers = mutableMapOf<String, MutableList<(Any?) -> Unit>>()

    fun register(event: String, handler: (Any?) -> Unit) {
        handlers.getOrPut(event) { mutableListOf() }.add(handler)
    }

    fun unregister(handler: (Any?) -> Unit) {
        handlers.values.forEach { it.remove(handler) }
    }

    fun post(event: String, data: Any?) {
        handlers[event]?.toList()?.forEach { it(data) }
    }
}
