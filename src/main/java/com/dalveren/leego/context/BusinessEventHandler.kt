package com.dalveren.leego.context

import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import java.util.concurrent.CopyOnWriteArraySet

/**
 * An engine's handler of the app's business events, live from the engine's start to its
 * destruction. Nothing in the tree sends business events yet.
 */
class BusinessEventHandler(val engine: InstantModuleContext) {

    fun register() {
        HANDLERS.add(this)
    }

    fun unRegister() {
        HANDLERS.remove(this)
    }

    companion object {
        private val HANDLERS = CopyOnWriteArraySet<BusinessEventHandler>()
    }
}
