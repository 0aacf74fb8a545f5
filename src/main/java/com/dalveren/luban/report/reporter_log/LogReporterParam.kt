package com.dalveren.luban.report.reporter_log

import com.dalveren.luban.common.model.ReportableData

/**
 * The record of an event's extra data (its log file), which LogReporter uploads as it stands.
 */
class LogReporterParam : ReportableData {
    override val isHTTPData: Boolean
        get() = false

    override fun taskName(): String = "LOG"

    override suspend fun getJsonData(): String? = null
}
