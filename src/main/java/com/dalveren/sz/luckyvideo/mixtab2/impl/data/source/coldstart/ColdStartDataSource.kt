/*
 * Fetches the second mix tab's first feed on the IO dispatcher. `loadColdStartData` stores a
 * non-refresh request and launches it through `launchRequest`, which POSTs the body as JSON. On a
 * 200 answer the text is kept in cachedData and JsonUtils.firstScreenDataSource, and fetchedAt is
 * stamped.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.coldstart

import android.os.Handler
import android.os.Looper
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.utils.LogUtils
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.http.MixTabRequestFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

/**
 * The second mix tab's first feed, fetched at a cold start and refreshed on a return to the
 * foreground once it is older than the refresh interval.
 */
object ColdStartDataSource {
    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes.
     */
    const val REFRESH_INTERVAL_MS = 5 * 60 * 1000L

    @JvmStatic
    val handler = Handler(Looper.getMainLooper())

    /**
     * The SupervisorJob keeps one failed request from cancelling the scope, so later launches
     * still run.
     */
    @JvmStatic
    val requestScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    @Volatile
    var requestJob: Job? = null

    @JvmStatic
    @Volatile
    var cachedData: String? = null

    @JvmStatic
    @Volatile
    var isRequesting = false

    /**
     * Stays zero until the first 200 answer, so shouldRefresh is true before any fetch.
     */
    @Volatile
    private var fetchedAt = 0L

    @Volatile
    private var request: MixTabRequestFactory.Request? = null

    @JvmStatic
    fun buildRequestBody(isRefresh: Boolean): String = "{\"is_refresh\":$isRefresh}"

    @JvmStatic
    fun setRequest(request: MixTabRequestFactory.Request) {
        this.request = request
    }

    /**
     * If fetched at t, then at t+300000 the difference equals the interval and gives false; one ms
     * later it gives true.
     */
    @JvmStatic
    fun shouldRefresh(): Boolean = System.currentTimeMillis() - fetchedAt > REFRESH_INTERVAL_MS

    @JvmStatic
    fun notifyRequestStarted() {
        LogUtils.log("ColdStartDataSource", "request started")
    }

    @JvmStatic
    fun loadColdStartData() {
        // A load already running is left alone; the flag drops in launchRequest's finally whether
        // the fetch succeeded or threw.
        if (isRequesting) return
        // The request must be stored first, because launchRequest reads it when it launches.
        setRequest(MixTabRequestFactory().create(mapOf("body" to buildRequestBody(false))))
        requestJob = launchRequest(requestScope, requestJob)
        notifyRequestStarted()
    }

    /** Cancels the request in flight and sends the current one; the answer becomes the cached feed. */
    @JvmStatic
    fun launchRequest(scope: CoroutineScope, previous: Job?): Job {
        previous?.cancel()
        // Read once here, so a later setRequest does not change what this launch sends; a null
        // request sends nothing and only clears the flag.
        val current = request
        isRequesting = true
        return scope.launch {
            try {
                if (current != null) {
                    val connection = URL(current.url).openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    try {
                        connection.outputStream.use { it.write(current.body.toByteArray()) }
                        // Any other status leaves the cache, the shared data and fetchedAt as they
                        // were.
                        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                            cachedData = connection.inputStream.bufferedReader().use { it.readText() }
                            JsonUtils.firstScreenDataSource = cachedData!!
                            fetchedAt = System.currentTimeMillis()
                        }
                    } finally {
                        // Runs even when writing or reading throws, so the connection is closed
                        // before the outer catch logs.
                        connection.disconnect()
                    }
                }
            } catch (e: Exception) {
                // Network and IO errors are logged and not rethrown, and cachedData keeps its
                // earlier value.
                LogUtils.log("ColdStartDataSource", "request failed: $e")
            } finally {
                isRequesting = false
            }
        }
    }
}
