/*
 * Describes a request for the task list, sent as HTTP with no JSON body and no protobuf data. The
 * URL picks a staging or live host from AppContext flags and appends each map entry as a query
 * parameter.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.ReportableData.ReportPayloadDefaults
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext
import okhttp3.HttpUrl

class PullConfigInfo(
    private val queryList: Map<String, Any>
) : ReportableData {

    /**
     * If HttpUrl.parse returns null for an unparsable url, the url comes back unchanged and
     * without any parameters. Values are added through toString, so a map of "a" to 1 yields
     * "…/v1/task/list?a=1", and keys are added in map iteration order.
     */
    private fun getQueryUrl(url: String, queryList: Map<String, Any>?): String {
        val httpUrl = HttpUrl.parse(url)?.newBuilder()
        queryList?.forEach { (key, value) ->
            httpUrl?.addQueryParameter(key, value.toString())
        }
        return httpUrl?.build()?.toString() ?: url
    }
    override fun reportUrl(): String {
        // The refresh runs first so any change it makes to isLiveEnv is seen by the read below.
        AppContext.envCallback?.refresh()
        val isLive = AppContext.isLiveEnv
        // An unknown live flag falls back to the debug flag.
        val isTest = if (isLive == null) AppContext.isDebug else isLive == false
        val host = if (isTest) "https://staging.telemetry.example" else "https://telemetry.example"
        return getQueryUrl(
            "$host/v1/task/list",
            queryList
        )
    }

    override fun taskName(): String {
        return "AptLog_pullConfig"
    }

    override fun getData(): ReportData? = null
    override val isPbData: Boolean = false
    override suspend fun mapToPbData(): DataOuterClass.Data? = null
    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()
    /**
     * Always true, so the request goes over HTTP even without a body.
     */
    override val isHTTPData: Boolean = true
    override suspend fun mapToJsonData(): String? = null
    override suspend fun getJsonData(): String? = mapToJsonData()
    override fun onPreReport() = ReportPayloadDefaults.onPreReport(this)
}
