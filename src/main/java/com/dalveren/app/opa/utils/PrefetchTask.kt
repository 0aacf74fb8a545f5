package com.dalveren.app.opa.utils

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.chat.sdk.ui.util.ExceptionReporter
import okhttp3.Request

/**
 * Fetches the link the push data names (the record's url) through the app's HTTP client, so that
 * its answer is in the client's cache when the page asks for it; records the answer's code and
 * marks the prefetch done. No link, no request. A failure is reported with the push data, which the
 * record keeps for a retry.
 */
class PrefetchTask(private val pushData: String, private val scheduler: PrefetchScheduler) : Runnable {
    override fun run() {
        val url = scheduler.record.url
        scheduler.record.pushData = pushData
        try {
            if (url.isEmpty()) return
            val request = Request.Builder().url(url).build()
            scheduler.record.prefetchCode =
                ShopeeApplication.get().component.apiHolder().client.newCall(request).execute().use { it.code() }
        } catch (e: Exception) {
            scheduler.record.prefetchCode = -1
            ExceptionReporter.report(IllegalStateException("prefetch failed: $pushData", e))
        } finally {
            scheduler.updateState(false)
        }
    }
}
