/*
 * Builder fields become a loader, and start rewrites a media CDN address onto the configured
 * server, then reads the response body as text in the background. Every loader shares one
 * single-thread executor, so fetches run one at a time in start order. Both callbacks run on that
 * background thread.
 */
package com.dalveren.sz.mediasdk.mediautils.network

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches a text file over HTTP off the main thread and hands its body, or the failure, to the callback. A file of the
 * media CDN comes from the server of the setting `mediasdk.cdn.url`; without it nothing is fetched.
 */
class MediaHttpLoader private constructor(private val url: String?, private val ignoreCache: Boolean,
                                          private val callback: Callback?) {
    interface Callback {
        fun onSuccess(body: String)

        fun onFail(error: Exception)
    }

    class Builder {
        private var url: String? = null

        @JvmField
        var ignoreCache = false

        @JvmField
        var callback: Callback? = null

        fun url(url: String?): Builder {
            this.url = url
            return this
        }

        fun build(): MediaHttpLoader = MediaHttpLoader(url, ignoreCache, callback)
    }

    fun start() {
        // With no url, or with a CDN url while the setting is unset, start returns without any
        // callback.
        val target = url?.let { cdnUrl(it) } ?: return
        EXECUTOR.execute {
            try {
                val connection = URL(target).openConnection() as HttpURLConnection
                connection.useCaches = !ignoreCache
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                try {
                    // Any status outside 2xx is reported through onFail.
                    if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode}")
                    callback?.onSuccess(connection.inputStream.bufferedReader().use { it.readText() })
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                callback?.onFail(e)
            }
        }
    }

    companion object {
        private val EXECUTOR = Executors.newSingleThreadExecutor()
        private const val CDN = "https://cdn.example/"

        private fun cdnUrl(url: String): String? {
            // Other addresses pass through unchanged. For a CDN address, the part after the prefix
            // is joined to the setting's value with exactly one slash, however many trailing
            // slashes the setting has.
            if (!url.startsWith(CDN)) return url
            val base = System.getProperty("mediasdk.cdn.url") ?: return null
            return base.trimEnd('/') + "/" + url.substring(CDN.length)
        }
    }
}
