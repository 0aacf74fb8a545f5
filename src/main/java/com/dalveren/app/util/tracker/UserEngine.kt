package com.dalveren.app.util.tracker

/**
 * Sends user events to the tracking backend; the events sent are kept in order until then.
 */
class UserEngine {
    @JvmField
    val sent = java.util.concurrent.CopyOnWriteArrayList<Any>()

    fun send(event: Any, extra: String) {
        sent.add(event)
    }
}
