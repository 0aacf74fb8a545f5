package com.dalveren.app.dre.instantmodule.network

import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import java.net.SocketTimeoutException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * Tells a page how one request goes, as events of the page's DREEventEmitter on the page's JS
 * thread: didReceiveNetworkResponse [id, status, headers, url, duration], didReceiveNetworkData
 * [id, body], and didCompleteNetworkResponse [id, error, timedOut], with a fourth true when the
 * answer came from a cache.
 */
class RequestResponder(private val context: InstantModuleContext?, val executor: Executor) {
    val requestId = nextId.incrementAndGet()

    fun onResponseInfo(status: Int, headers: DREMap, url: String, duration: Long) =
        emit("didReceiveNetworkResponse", requestId, status, headers, url, duration)

    fun onBody(body: String) = emit("didReceiveNetworkData", requestId, body)

    fun onComplete() = emit("didCompleteNetworkResponse", requestId, null, false)

    fun onCachedComplete() = emit("didCompleteNetworkResponse", requestId, null, false, true)

    fun onError(message: String?, e: Throwable?) =
        emit("didCompleteNetworkResponse", requestId, message, e is SocketTimeoutException)

    private fun emit(event: String, vararg params: Any?) {
        executor.execute { context?.callJsFunction("DREEventEmitter", "emit", event, DREArray(params.toMutableList())) }
    }

    companion object {
        private val nextId = AtomicInteger()
    }
}
