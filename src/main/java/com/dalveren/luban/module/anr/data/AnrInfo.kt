/*
 * Wraps a raw ANR payload string as a report item that is never protobuf and is flagged as HTTP
 * data only when the string parses as JSON. getData reads the id of the first event through
 * PortalInfo, hands it to setMonitorEventId and returns the same object. The JSON body is the
 * unchanged payload, and the URL and pre-report hook come from ReportPayloadDefaults.
 */
package com.dalveren.luban.module.anr.data

import com.google.gson.Gson
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.ReportableData.ReportPayloadDefaults
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.model.portal.PortalInfo

class AnrInfo(
    private val portalInfo: String
) : ReportData(modelType = ModelType.ANR), ReportableData {

    override fun reportUrl(): String {
        return ReportPayloadDefaults.reportUrl()
    }

    override fun taskName(): String {
        return "ANR"
    }

    /**
     * Any exception from Gson counts as invalid, so isHTTPData reads false for a malformed
     * payload.
     */
    private fun isJsonStrValid(data: String): Boolean {
        return try {
            Gson().fromJson(data, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun getData(): ReportData = apply {
        val payload = portalInfo
        // A parse failure, missing events or an empty events list (get(0) throws) all end as null
        // here, so setMonitorEventId is then skipped.
        val eventId = runCatching {
            Gson().fromJson(payload, PortalInfo::class.java).events?.get(0)?.eventId
        }.getOrNull()
        eventId?.run {
            setMonitorEventId(eventId)
        }
    }

    override val extraConfig: ExtraConfig? = null

    override val isPbData: Boolean = false

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    /**
     * Recomputed on every read by parsing the whole payload again.
     */
    override val isHTTPData: Boolean
        get() = isJsonStrValid(portalInfo)

    override suspend fun mapToJsonData(): String? = portalInfo

    override suspend fun getJsonData(): String? = mapToJsonData()

    override fun onPreReport() = ReportPayloadDefaults.onPreReport(this)
}
