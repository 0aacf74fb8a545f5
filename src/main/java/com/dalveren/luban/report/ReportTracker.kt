package com.dalveren.luban.report

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.reporter.ReportStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the course of one report file (converted, prepared, sent with its result, extra data
 * sent) and logs each step; the last step of each file can be read back with state().
 */
class ReportTracker private constructor(
    private val filePath: String,
    private val type: ReportEventType,
    private val eventUUID: String
) {
    companion object {
        private const val TAG = "ReportTracker"
        private val states = ConcurrentHashMap<String, String>()

        @JvmStatic
        fun obtain(filePath: String, type: ReportEventType, eventUUID: String) =
            ReportTracker(filePath, type, eventUUID)

        @JvmStatic
        fun state(filePath: String): String? = states[filePath]
    }

    private fun mark(step: String) {
        states[filePath] = step
        LLog.i(TAG, "$type $eventUUID $filePath: $step")
    }

    fun markConverted() = mark("converted")

    fun markPrepared() = mark("prepared")

    fun markFileResult(status: ReportStatus, responseInfo: String, scene: String) =
        mark("file $status ($scene) $responseInfo")

    fun markDumpStart() = mark("dump started")

    fun markDumpResult(dumped: Boolean, fileExists: Boolean) = mark("dump ${if (dumped) "done" else "failed"}, file ${if (fileExists) "written" else "missing"}")

    fun markSampleMiss(sampleRate: Int) = mark("sample missed (rate $sampleRate)")

    fun markExtraDataResult(status: ReportStatus, responseInfo: String, scene: String) =
        mark("extra $status ($scene) $responseInfo")
}
