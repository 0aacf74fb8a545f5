package com.dalveren.app.react.prefetch.api

import java.util.concurrent.CopyOnWriteArrayList

/** The listeners that watch the APIs which React pages prefetch. */
object ApiPrefetchManager {
    val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    interface Listener {
        /** A prefetch of the API is about to be sent. */
        fun onRequest(api: String)
    }
}
