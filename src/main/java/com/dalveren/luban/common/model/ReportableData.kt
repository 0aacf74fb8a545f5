package com.dalveren.luban.common.model

import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * One record that a reporter sends: its task's name, the address it goes to and its JSON (or
 * protobuf) form. The address defaults to the APM endpoint, a setting (system property
 * luban.report.url).
 */
interface ReportableData {
    val isPbData: Boolean
        get() = false

    /** Whether the record goes out as JSON over HTTP. */
    val isHTTPData: Boolean
        get() = true

    fun taskName(): String

    /** Called before the record is sent. */
    fun onPreReport() {}

    fun reportUrl(): String = ReportPayloadDefaults.reportUrl()

    fun getData(): ReportData? = null

    suspend fun mapToJsonData(): String? = null

    suspend fun mapToPbData(): DataOuterClass.Data? = null

    suspend fun getJsonData(): String?

    suspend fun getPbData(): DataOuterClass.Data? = null

    /** What a record does by default: the APM endpoint as its address, nothing before it is sent. */
    object ReportPayloadDefaults {
        fun reportUrl(): String = System.getProperty("luban.report.url", "https://localhost/apm/v1/report")

        fun onPreReport(data: ReportableData) {}
    }
}
