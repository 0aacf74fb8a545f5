/*
 * Wraps a raw portal string as IO report data that is sent only as JSON. Protobuf mapping yields
 * null, and the HTTP path is enabled only when the string parses as JSON.
 */
package com.dalveren.luban.module.io.data

import com.google.gson.Gson
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass

data class IOInfo(
    private val portalInfo: String
) : ReportableData {

    override fun taskName(): String {
        return "IO"
    }

    override fun getData(): ReportData? = null

    override val isPbData: Boolean
        get() = false

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override val isHTTPData: Boolean
        get() {
            return isJsonStrValid(portalInfo)
        }

    /**
     * Any exception from Gson during parsing counts as invalid. A new Gson instance is built on
     * every check.
     */
    private fun isJsonStrValid(jsonStr: String): Boolean {
        return try {
            Gson().fromJson(jsonStr, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun reportUrl(): String {
        return super.reportUrl()
    }

    /**
     * The string is returned unchanged, so getJsonData yields exactly the constructor input.
     */
    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }
}
