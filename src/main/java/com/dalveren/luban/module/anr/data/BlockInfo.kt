/*
 * Wraps a block payload string as a report item without protobuf data or a ReportData model,
 * flagged as HTTP data only when the string parses as JSON. The unchanged string is the JSON body,
 * and the URL and pre-report hook come from ReportPayloadDefaults.
 */
package com.dalveren.luban.module.anr.data

import com.google.gson.Gson
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.ReportableData.ReportPayloadDefaults
import com.dalveren.luban.common.model.common.DataOuterClass

class BlockInfo(
    private val portalInfo: String
) : ReportableData {

    override fun reportUrl(): String {
        return ReportPayloadDefaults.reportUrl()
    }

    override fun taskName(): String {
        return "BLOCK"
    }

    /**
     * Any exception from Gson counts as invalid.
     */
    private fun isJsonStrValid(data: String): Boolean {
        return try {
            Gson().fromJson(data, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Unlike AnrInfo, no model and no event id are produced.
     */
    override fun getData(): ReportData? = null

    override val isPbData: Boolean = false

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    /**
     * Parses the payload again on each read.
     */
    override val isHTTPData: Boolean
        get() = isJsonStrValid(portalInfo)

    override suspend fun mapToJsonData(): String? = portalInfo

    override suspend fun getJsonData(): String? = mapToJsonData()

    override fun onPreReport() = ReportPayloadDefaults.onPreReport(this)
}
