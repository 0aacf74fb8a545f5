/*
 * Wraps a prebuilt flame-graph JSON string as a reportable item. It is sent unchanged through the
 * JSON path and never as protobuf or ReportData. It counts as HTTP data only while the string
 * parses as JSON.
 */
package com.dalveren.luban.module.framegraph.business.reporter

import com.google.gson.Gson
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class FrameGraphInfo(private val portalInfo: String) : ReportableData {

    /**
     * Any exception thrown while parsing yields false instead of propagating.
     */
    private fun isJsonStrValid(jsonStr: String): Boolean {
        return try {
            Gson().fromJson(jsonStr, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun getData(): ReportData? {
        return null
    }

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    /**
     * Re-parses portalInfo on every read.
     */
    override val isHTTPData: Boolean
        get() {
            return isJsonStrValid(portalInfo)
        }

    override val isPbData: Boolean = false

    override fun taskName(): String {
        return "FRAME_GRAPH"
    }

    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun reportUrl(): String {
        // Without an explicit live flag, fall back to the debug flag
        val isLive = AppContext.isLiveEnv
        // Live true picks production and live false picks test. A null live flag defers to
        // isDebug, so a null live flag with debug true picks test.
        val shouldUseTest = if (isLive == null) AppContext.isDebug else isLive == false
        return if (shouldUseTest) "http://apm.test.example/flame-catcher/api/v1/flame/upload"
        else "http://apm.example/flame-catcher/api/v1/flame/upload"
    }
}
