package com.dalveren.luban.report.reporter_http

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Posts a record's JSON to its report address (or to the setting luban.report.url, a system
 * property, when it is given); a record that is not HTTP data or has no JSON is
 * not sent.
 */
object HttpReporter : Reporter {
    private const val TAG = "HttpReporter"
    private val JSON = MediaType.get("application/json; charset=utf-8")
    private val client by lazy { OkHttpClient() }

    override suspend fun report(data: ReportableData): Boolean {
        if (!data.isHTTPData) return false
        data.onPreReport()
        val json = data.getJsonData() ?: return false
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(System.getProperty("luban.report.url") ?: data.reportUrl()).post(RequestBody.create(JSON, json)).build()
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (t: Throwable) {
                LLog.e(TAG, "report ${data.taskName()} failed", t)
                false
            }
        }
    }
}
