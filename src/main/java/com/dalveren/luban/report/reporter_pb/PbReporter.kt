package com.dalveren.luban.report.reporter_pb

import kotlin.random.Random
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.threads.ThreadScopes
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends a record's protobuf form (DataOuterClass.Data) to the APM endpoint (the setting
 * luban.report.url, a system property, when it is given, else the record's own address), when
 * reports are on and the record is drawn under its sample rate.
 */
object PbReporter {
    private const val TAG = "PbReporter"
    private val PROTOBUF = MediaType.get("application/x-protobuf")
    private val client by lazy { OkHttpClient() }

    fun report(data: ReportableData, enabled: Boolean, sampleRate: Int, type: SampleRateType) {
        if (enabled && Random.nextInt(type.base) < sampleRate) send(data)
    }

    /** A record of the given scene, drawn per thousand. */
    fun report(data: ReportableData, scene: ReportScene, sampleRate: Int) {
        if (Random.nextInt(SampleRateType.THOUSAND_PERCENT_SYSTEM.base) < sampleRate) {
            LLog.d(TAG, "report ${data.taskName()} (${scene.value})")
            send(data)
        }
    }

    private fun send(data: ReportableData) {
        ThreadScopes.luban.launch {
            try {
                data.onPreReport()
                val pb = data.getPbData() ?: return@launch
                val request = Request.Builder().url(System.getProperty("luban.report.url") ?: data.reportUrl())
                    .post(RequestBody.create(PROTOBUF, pb.toByteArray())).build()
                client.newCall(request).execute().close()
            } catch (t: Throwable) {
                LLog.e(TAG, "report ${data.taskName()} failed", t)
            }
        }
    }
}
