/*
 * Wraps an LcpInfo as a reportable "LCP" record that is sent only in protobuf form. mapToPbData
 * builds a CommonInfo tagged with the AndroidLcp point id and the bundle version, then fills a
 * Metric from the LcpInfo fields, and joins both into one Data message. getPbData delegates to
 * mapToPbData, while the JSON path always yields null.
 */
package com.dalveren.luban.module.lcp.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.base.gson.GsonHelper

data class LcpPbInfo(
    val lcpInfo: LcpInfo
) : ReportableData {

    override fun taskName(): String {
        return "LCP"
    }

    override fun getData(): ReportData? = lcpInfo

    override val isPbData: Boolean
        get() = true

    /**
     * Boolean flags become 1.0 or 0.0 (firstReported true gives value14 = 1.0), and Long timings
     * are turned into doubles. routerInfo is stored in dimension8 as the JSON text from
     * GsonHelper.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val commonInfo = CommonInfo().setPointId(CommonInfo.PointId.AndroidLcp)
                .resetDreVersion(lcpInfo.dreBundleVersion)
                .toPBCommonInfo()
            val lcpMetric = DataOuterClass.Metric.newBuilder()
                .setEventType(lcpInfo.eventType)
                .setValue2(lcpInfo.lcpUserTime.toDouble())
                .setDimension0(lcpInfo.fromPage)
                .setDimension1(lcpInfo.toPage)
                .setDimension3(lcpInfo.lcpSequenceInfo)
                .setDimension4(lcpInfo.screenshotImageString)
                .setDimension6(lcpInfo.dreBundleVersion)
                .setDimension7(lcpInfo.eventId)
                .setDimension8(GsonHelper.toJson(lcpInfo.routerInfo))
                .setValue12(lcpInfo.reportSource.toDouble())
                .setValue14(if (lcpInfo.firstReported) 1.0 else 0.0)
                .setValue4(if (lcpInfo.isLayout) 1.0 else 0.0)
                .setValue21(lcpInfo.firstDraw.toDouble())
                .setValue22(lcpInfo.onFocusWindowChange.toDouble())
                .setExtra(lcpInfo.extraInfoWithSample)
                .build()
            DataOuterClass.Data.newBuilder()
                .setMetric(lcpMetric)
                .setCommon(commonInfo)
                .build()
        } catch (e: Throwable) {
            // Any Throwable thrown while building, including one from Gson, is swallowed, and the
            // caller gets null instead of a Data message.
            null
        }
    }

    override suspend fun getPbData() = mapToPbData()

    override suspend fun getJsonData(): String? = mapToJsonData()

    override val isHTTPData: Boolean
        get() = false

    /**
     * The JSON form is always null, so getJsonData returns null as well.
     */
    override suspend fun mapToJsonData(): String? = null
}
