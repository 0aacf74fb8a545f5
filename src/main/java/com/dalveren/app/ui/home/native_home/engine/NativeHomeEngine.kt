package com.dalveren.app.ui.home.native_home.engine

import com.dalveren.leego.eventbus.BusSupport

/**
 * The home page's events from its views: sendEvent posts a named event of a component (by its
 * internal id and the view's tracking key) on the event bus of the page shown.
 */
class NativeHomeEngine {
    fun sendEvent(
        internalId: Long, eventName: String, viewKey: Int, args: Map<String, String>?, producer: String?, context: Any?,
    ) {
        val bus = NativeHomeEngine2.tangramEngine?.getService(BusSupport::class.java) ?: return
        val eventArgs = HashMap(args.orEmpty())
        eventArgs["internal_id"] = internalId.toString()
        eventArgs["vv_tracking_cache_key"] = viewKey.toString()
        bus.post(BusSupport.obtainEvent(eventName, producer, eventArgs, context))
    }

    companion object {
        /** The engine the views' events go through, made on first use. */
        @JvmStatic
        var instance: NativeHomeEngine? = null
    }
}
