/*
 * Plugs one shared Forwarding listener into OkHttp for every call. That listener relays each
 * event, with its arguments unchanged, to the listeners held in OkHttpEventListenerRegistry, in
 * list order. It keeps no state of its own: per-call state lives in the registered listeners,
 * which tell calls apart by the Call argument. The registry's list is read afresh at each event,
 * so a listener added while a call runs gets only that call's remaining events.
 */
package com.dalveren.luban.module.okhttp.business.eventlistener

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/** Gives each call a listener that hands its events on to every listener of the registry. */
class OkHttpEventListenerFactoryImpl : EventListener.Factory {
    /**
     * The same object is returned for every call; this works only because Forwarding holds no
     * per-call fields.
     */
    override fun create(call: Call): EventListener = Forwarding

    private object Forwarding : EventListener() {
        /**
         * Each relay iterates a snapshot of the copy-on-write list, so registering or removing
         * listeners during an event does not disturb it. A listener that throws stops the
         * listeners after it for that event, and the exception reaches OkHttp.
         */
        override fun callStart(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.callStart(call) }
        override fun dnsStart(call: Call, domainName: String) = OkHttpEventListenerRegistry.listeners().forEach { it.dnsStart(call, domainName) }
        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = OkHttpEventListenerRegistry.listeners().forEach { it.dnsEnd(call, domainName, inetAddressList) }
        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = OkHttpEventListenerRegistry.listeners().forEach { it.connectStart(call, inetSocketAddress, proxy) }
        override fun secureConnectStart(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.secureConnectStart(call) }
        override fun secureConnectEnd(call: Call, handshake: Handshake?) = OkHttpEventListenerRegistry.listeners().forEach { it.secureConnectEnd(call, handshake) }
        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) = OkHttpEventListenerRegistry.listeners().forEach { it.connectEnd(call, inetSocketAddress, proxy, protocol) }
        /**
         * Failure and release events are relayed too, so a registered listener can act on them
         * even though DefaultOkHttpEventListener keeps EventListener's empty versions.
         */
        override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) = OkHttpEventListenerRegistry.listeners().forEach { it.connectFailed(call, inetSocketAddress, proxy, protocol, ioe) }
        override fun connectionAcquired(call: Call, connection: Connection) = OkHttpEventListenerRegistry.listeners().forEach { it.connectionAcquired(call, connection) }
        override fun connectionReleased(call: Call, connection: Connection) = OkHttpEventListenerRegistry.listeners().forEach { it.connectionReleased(call, connection) }
        override fun requestHeadersStart(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.requestHeadersStart(call) }
        override fun requestHeadersEnd(call: Call, request: Request) = OkHttpEventListenerRegistry.listeners().forEach { it.requestHeadersEnd(call, request) }
        override fun requestBodyStart(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.requestBodyStart(call) }
        override fun requestBodyEnd(call: Call, byteCount: Long) = OkHttpEventListenerRegistry.listeners().forEach { it.requestBodyEnd(call, byteCount) }
        override fun requestFailed(call: Call, ioe: IOException) = OkHttpEventListenerRegistry.listeners().forEach { it.requestFailed(call, ioe) }
        override fun responseHeadersStart(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.responseHeadersStart(call) }
        override fun responseHeadersEnd(call: Call, response: Response) = OkHttpEventListenerRegistry.listeners().forEach { it.responseHeadersEnd(call, response) }
        override fun responseBodyStart(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.responseBodyStart(call) }
        override fun responseBodyEnd(call: Call, byteCount: Long) = OkHttpEventListenerRegistry.listeners().forEach { it.responseBodyEnd(call, byteCount) }
        override fun responseFailed(call: Call, ioe: IOException) = OkHttpEventListenerRegistry.listeners().forEach { it.responseFailed(call, ioe) }
        override fun callEnd(call: Call) = OkHttpEventListenerRegistry.listeners().forEach { it.callEnd(call) }
        /**
         * Both callEnd and callFailed are relayed, and DefaultOkHttpEventListener closes and
         * reports a call's record on either of them.
         */
        override fun callFailed(call: Call, ioe: IOException) = OkHttpEventListenerRegistry.listeners().forEach { it.callFailed(call, ioe) }
    }
}
