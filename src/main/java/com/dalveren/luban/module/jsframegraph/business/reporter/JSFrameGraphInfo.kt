/*
 * Wraps an already serialized JSON string as a reportable item and sends it to a test or live
 * upload endpoint. It is flagged as HTTP data only when the string parses as JSON. The protobuf
 * path and ReportData are always null, so the string itself is the whole payload.
 */
package com.dalveren.luban.module.jsframegraph.business.reporter

import com.google.gson.Gson
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class JSFrameGraphInfo(private val portalInfo: String) : ReportableData {

    override fun reportUrl(): String {
        val isLiveEnv = AppContext.isLiveEnv
        // without an explicit environment flag, debug builds report to the test server
        val useTestServer = if (isLiveEnv == null) AppContext.isDebug else isLiveEnv == false
        return if (useTestServer)
            "http://test.reporter.example/flame-catcher/api/v1/flame/js/upload"
        else
            "http://reporter.example/flame-catcher/api/v1/flame/js/upload"
    }

    override fun taskName(): String = "JS_FRAME_GRAPH"

    override fun getData(): ReportData? = null

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override val isHTTPData: Boolean
        get() = isJsonStrValid(portalInfo)

    override val isPbData: Boolean
        get() = false

    /**
     * Returns the constructor string unchanged, with no re-serialization or validation;
     * getJsonData delegates here.
     */
    override suspend fun mapToJsonData(): String? = portalInfo

    override suspend fun mapToPbData(): DataOuterClass.Data? = null

    private fun isJsonStrValid(data: String): Boolean {
        return try {
            // Parsing to Any accepts any JSON value, whether object, array or primitive; the
            // parsed result is discarded.
            Gson().fromJson(data, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }
}
