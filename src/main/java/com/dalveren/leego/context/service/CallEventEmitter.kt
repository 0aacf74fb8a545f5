package com.dalveren.leego.context.service

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.render.common.ICallEventEmitter

/**
 * Emits a renderer event to the engine's scripts through their DREEventEmitter.
 */
class CallEventEmitter(private val engine: DREEngine) : ICallEventEmitter {

    override fun callEventEmitter(eventName: String, vararg args: Any?) {
        engine.callJsFunction("DREEventEmitter", "emit", eventName, *args)
    }
}
