package com.dalveren.app.react

import com.dalveren.leego.context.DREEngine
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/** The engine each open page path renders on, kept weakly so that a closed page's engine can go. */
object PageNavigationGCHandler {
    private val engines = ConcurrentHashMap<String, WeakReference<DREEngine>>()

    @JvmStatic
    fun register(path: String, engine: DREEngine?) {
        engines[path] = WeakReference(engine ?: return)
    }

    @JvmStatic
    fun engineOf(path: String): DREEngine? = engines[path]?.get()
}
