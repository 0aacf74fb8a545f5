/*
 * Builds one NetInfo per OkHttp call from its events, keyed by the Call in a shared companion map,
 * so every listener instance writes into the same record. callStart fills the request fields, and
 * each phase's end subtracts its own start. callEnd or callFailed takes the record out of the map,
 * stamps the total time and reports it. OkHttpInterceptorImpl reads the same record through
 * recordOf while the call is in flight. Times are wall-clock milliseconds.
 */
package com.dalveren.luban.module.okhttp.business.eventlistener

import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.module.NetworkDataReporter
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response
import java.io.IOException
import java.net.Inet6Address
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * The network module's own listener: it times each call's phases (ms) into the call's NetInfo and,
 * when the call ends or fails, hands the record to NetworkDataReporter (whitelisted when a per-URL
 * rate matches its address).
 */
class DefaultOkHttpEventListener : EventListener() {

    private fun now() = System.currentTimeMillis()

    override fun callStart(call: Call) {
        infoOf(call).apply {
            fetchStartTime = now()
            // Queueing is measured from the call's start, so queueDuration also takes in the DNS,
            // connect and TLS time that comes before the request.
            queueStartTime = fetchStartTime
            requestUrl = call.request().url().toString()
            domain = call.request().url().host()
            method = call.request().method()
            networkFramework = "okhttp"
            recordType = "http"
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        infoOf(call).domainLookupStartTime = now()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<java.net.InetAddress>) {
        infoOf(call).apply {
            domainLookupEndTime = now()
            domainLookupDuration = domainLookupEndTime - domainLookupStartTime
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        infoOf(call).connectStartTime = now()
    }

    override fun secureConnectStart(call: Call) {
        infoOf(call).secureConnectionStartTime = now()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        infoOf(call).apply {
            secureConnectionEndTime = now()
            secureConnectDuration = secureConnectionEndTime - secureConnectionStartTime
            TLSVersion = handshake?.tlsVersion()?.javaName() ?: ""
        }
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        infoOf(call).apply {
            connectEndTime = now()
            connectDuration = connectEndTime - connectStartTime
        }
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        infoOf(call).apply {
            // connectStart fires only when a new connection is opened, so a connectStartTime still
            // 0 here marks a connection taken from the pool.
            reusedConnection = connectStartTime == 0L
            val address = connection.route().socketAddress()
            remoteIP = address.address?.hostAddress ?: ""
            remotePort = address.port
            IPVersion = if (address.address is Inet6Address) 6 else 4
            networkProtocolName = connection.protocol().toString()
            // This is the connection's identity hash in hex, so calls that share one pooled
            // connection get the same id.
            connectionUUID = Integer.toHexString(System.identityHashCode(connection))
        }
    }

    override fun requestHeadersStart(call: Call) {
        infoOf(call).apply {
            requestStartTime = now()
            // Example: callStart at 1000 and headers start at 1120 give a queueDuration of 120.
            queueDuration = requestStartTime - queueStartTime
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        infoOf(call).apply {
            taskBytesSent = byteCount
            requestEndTime = now()
        }
    }

    /**
     * For a request with a body, requestBodyEnd later overwrites this stamp; without a body, it
     * stays as the request end.
     */
    override fun requestHeadersEnd(call: Call, request: okhttp3.Request) {
        infoOf(call).requestEndTime = now()
    }

    override fun responseHeadersStart(call: Call) {
        infoOf(call).apply {
            responseStartTime = now()
            // When no request-end event came, the request is taken to end as the response starts.
            // Example: request start 1120, end 1130 and response start 1300 give a requestDuration
            // of 10 and a firstByteDuration of 180.
            if (requestEndTime == 0L) requestEndTime = responseStartTime
            requestDuration = requestEndTime - requestStartTime
            firstByteDuration = responseStartTime - requestStartTime
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        infoOf(call).apply {
            statusCode = response.code().toLong()
            resourceType = response.header("Content-Type") ?: ""
            // A conditional request that the server revalidated has both responses, so only a pure
            // cache hit counts as local.
            localCache = response.cacheResponse() != null && response.networkResponse() == null
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        infoOf(call).apply {
            responseEndTime = now()
            responseDuration = responseEndTime - responseStartTime
            taskBytesReceived = byteCount
        }
    }

    override fun callEnd(call: Call) {
        finish(call)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        infoOf(call).apply {
            errorCode = -1
            errorMessage = ioe.toString()
        }
        finish(call)
    }

    private fun finish(call: Call) {
        // Removing the record ends its life in the map, and it makes a repeated callEnd for the
        // same call return without reporting.
        val info = infos.remove(call) ?: return
        info.callEndTime = now()
        info.taskTotalTime = info.callEndTime - info.fetchStartTime
        // The record is flagged as whitelisted only when a per-URL sample rate above 0 matches its
        // URL.
        NetworkDataReporter.reportHttpData(info, NetworkDataReporter.sampleRateForUrl(info.requestUrl) > 0)
    }

    companion object {
        private val infos = ConcurrentHashMap<Call, NetInfo>()

        private fun infoOf(call: Call): NetInfo = infos.getOrPut(call) { NetInfo() }

        /** The record of a call that has started and not ended yet. */
        fun recordOf(call: Call): NetInfo? = infos[call]
    }
}
