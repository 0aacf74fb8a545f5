/*
 * Uploads one event's extra-data file as a raw octet-stream POST to the record's report address,
 * with the event id, type, app version and build id added as query parameters; the answer is true
 * only for a successful (2xx) response.
 */
package com.dalveren.luban.report.reporter_log

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.Reporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads the extra data file of one event to the record's report address, named by the event,
 * its type, the app version and the build.
 */
class LogReporter(
    private val eventUUID: String,
    private val file: File,
    private val eventType: String,
    private val appVersion: String,
    private val buildUuid: String
) : Reporter {
    override suspend fun report(data: ReportableData): Boolean {
        // A missing path or a folder answers false before anything is built.
        if (!file.isFile) return false
        // An address that HttpUrl cannot parse gives null, so the call answers false rather than
        // throwing.
        val url = HttpUrl.parse(data.reportUrl())?.newBuilder()
            ?.addQueryParameter("event_uuid", eventUUID)
            ?.addQueryParameter("event_type", eventType)
            ?.addQueryParameter("app_version", appVersion)
            ?.addQueryParameter("build_uuid", buildUuid)
            ?.build() ?: return false
        return withContext(Dispatchers.IO) {
            try {
                val body = RequestBody.create(MediaType.get("application/octet-stream"), file)
                OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use { it.isSuccessful }
            } catch (t: Throwable) {
                LLog.e("LogReporter", "upload $eventUUID failed", t)
                // Network and file errors end as false after logging and are never thrown to the
                // caller.
                false
            }
        }
    }
}
