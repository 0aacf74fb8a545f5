package com.dalveren.luban.module.okhttp.business.eventlistener

import okhttp3.EventListener
import java.util.concurrent.CopyOnWriteArrayList

/** The OkHttp event listeners registered with the network module; each call's events go to all of them. */
object OkHttpEventListenerRegistry {
    private val listeners = CopyOnWriteArrayList<EventListener>()

    fun listeners(): CopyOnWriteArrayList<EventListener> = listeners
}
