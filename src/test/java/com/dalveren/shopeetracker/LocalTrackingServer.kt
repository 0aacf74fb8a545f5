package com.dalveren.shopeetracker

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.zip.GZIPInputStream

/**
 * The local server that stands for the tracking endpoints in every tracker test. The senders take their endpoint
 * from the first [ShopeeTracker.init] of the process and keep it, so all tests init with this one server's [url]
 * and set how it answers ([handler]) for themselves.
 */
object LocalTrackingServer {
    @Volatile
    var handler: (HttpExchange) -> Unit = { answer(it, 404, "") }

    private val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { handler(it) }
            start()
        }
    }

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    /** The APMS endpoint, which the tracker takes apart from the others. */
    val apmsUrl: String
        get() = "$url/apms"

    /** The request's body, unzipped when it was sent gzipped. */
    fun body(exchange: HttpExchange): String {
        val raw = exchange.requestBody.readBytes()
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        return String(if (gzip) GZIPInputStream(raw.inputStream()).readBytes() else raw)
    }

    fun answer(exchange: HttpExchange, code: Int, text: String) {
        exchange.sendResponseHeaders(code, text.length.toLong())
        exchange.responseBody.use { it.write(text.toByteArray()) }
    }
}
