/*
 * Wraps one RN crash report that is already serialized as a JSON string, for the HTTP reporting
 * path. The string is sent unchanged as the JSON body, no protobuf form is offered, and the target
 * endpoint depends on the app environment.
 */
package com.dalveren.luban.module.rncrash.data

import com.google.gson.Gson
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class RnCrashInfo(private val portalInfo: String) : ReportableData {
    /**
     * Counts as HTTP data only if the string parses as JSON; any exception thrown while parsing
     * makes it false.
     */
    override val isHTTPData: Boolean
        get() = isJsonStrValid(portalInfo)

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun mapToJsonData(): String? {
        return portalInfo
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun taskName(): String {
        return "RN_CRASH"
    }

    override fun getData(): ReportData? {
        return null
    }

    override fun reportUrl(): String {
        // An explicit isTestEnv value wins; when it is null the debug flag decides, so isTestEnv
        // null with isDebug true selects the test endpoint.
        return if (AppContext.isTestEnv?.let { it == true } ?: AppContext.isDebug) {
            "https://test.crash-receiver.example/rn-receiver/api/v1/receiver/rn/signature"
        } else {
            "https://crash-receiver.example/rn-receiver/api/v1/receiver/rn/signature"
        }
    }

    private fun isJsonStrValid(jsonData: String): Boolean {
        return try {
            val gson = Gson()
            gson.fromJson(jsonData, Any::class.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override val isPbData: Boolean
        get() = false
}
