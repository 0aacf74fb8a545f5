package com.dalveren.leego.vaf.virtualview

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners told each time the virtual-view layer creates a view of a template.
 */
object ViewCreateListenerManager {

    interface Listener {
        fun onViewCreated(templateId: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }
}
