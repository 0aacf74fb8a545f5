/*
 * Describes a task status report sent as HTTP, with the given info string as the JSON body. The
 * host is staging or live according to AppContext flags, and the path is fixed.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.ReportableData.ReportPayloadDefaults
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class TaskStatusInfo(
    private val info: String
) : ReportableData {

    override fun reportUrl(): String {
        // Runs before isLiveEnv is read so the read sees any update from the refresh.
        AppContext.envCallback?.refresh()
        val isLive = AppContext.isLiveEnv
        // An unknown live flag falls back to the debug flag.
        val isTest = if (isLive == null) AppContext.isDebug else isLive == false
        val host = if (isTest) "https://staging.telemetry.example" else "https://telemetry.example"
        return "$host/v1/task/report"
    }

    override fun taskName(): String {
        return "AptLog_notifyTaskStatus"
    }

    override fun getData(): ReportData? = null
    override val isPbData: Boolean = false
    override suspend fun mapToPbData(): DataOuterClass.Data? = null
    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()
    /**
     * True whatever the info string holds: it is not checked as JSON, unlike the ANR and block
     * payloads.
     */
    override val isHTTPData: Boolean = true
    /**
     * Returned as given with no parsing or wrapping.
     */
    override suspend fun mapToJsonData(): String? = info
    override suspend fun getJsonData(): String? = mapToJsonData()
    override fun onPreReport() = ReportPayloadDefaults.onPreReport(this)
}
