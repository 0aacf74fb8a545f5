package com.dalveren.sdk.event

/**
 * The SDK's named-event handlers: a handler registered under a name gets every event posted under
 * that name on the SDK's event bus.
 */
class EventManager(private val bus: SdkEventBus) {
    fun registerHandler(name: String, handler: SdkEventListener) {
        bus.register(name, handler)
    }
}
