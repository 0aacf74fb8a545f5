package com.dalveren.app.dre.instantmodule.network

import com.dalveren.leego.js.core.engine.jsc.JSCCallback

/** Hands the page the id of its request, by which the page follows its events and aborts it. */
class RequestRunnable(private val responder: RequestResponder, private val callback: JSCCallback) : Runnable {
    override fun run() {
        callback.call(responder.requestId)
    }
}
