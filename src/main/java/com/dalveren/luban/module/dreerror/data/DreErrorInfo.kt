/*
 * Wraps one stored JSON report string as reportable data. The string is sent unchanged as JSON,
 * and no protobuf form is produced. The upload URL switches between a test receiver and a
 * production receiver depending on the app's build flags.
 */
package com.dalveren.luban.module.dreerror.data

import com.google.gson.Gson
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class DreErrorInfo(private val portalInfo: String) : ReportableData {

    override fun taskName(): String {
        return "DRE_ERROR"
    }

    override fun reportUrl(): String {
        val isRelease = AppContext.isRelease
        // Without an explicit release flag, fall back to the debug flag
        val useTestEnv = if (isRelease == null) AppContext.isDebug else isRelease == false
        // For example, isRelease null with isDebug true selects the test URL, while isRelease true
        // selects production whatever isDebug says.
        return if (useTestEnv) {
            "https://report-test.example/dre-receiver/api/v1/receiver/dre/android/signature"
        } else {
            "https://report.example/dre-receiver/api/v1/receiver/dre/android/signature"
        }
    }

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override fun getData(): ReportData? {
        return null
    }

    /**
     * True only when Gson can parse the string into some value; any parse exception makes it
     * false, marking the payload as not sendable over HTTP.
     */
    override val isHTTPData: Boolean
        get() = isJsonStrValid(portalInfo)

    override val isPbData: Boolean
        get() = false

    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    private fun isJsonStrValid(jsonString: String?): Boolean {
        return try {
            Gson().fromJson(jsonString, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }
}
