/*
 * Converts a Launch2Info into a protobuf report for the "LAUNCH2" task. mapToPbData copies numeric
 * timings into positional value slots as doubles, and ids plus JSON-serialized objects into
 * dimension slots. It then wraps the Metric together with common info tagged with the Launch2
 * point id. The model declares itself protobuf-only: there is no JSON form and no HTTP path, and
 * getData hands back the wrapped info.
 */
package com.dalveren.luban.module.launch2.data

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.PbJsonModel
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class Launch2PbInfo(
    val info: Launch2Info,
) : PbJsonModel {
    override fun taskName(): String {
        return "LAUNCH2"
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            // The common info is built inside the same try, so a failure here also yields null.
            val common = CommonInfo().setPointId(CommonInfo.PointId.Launch2).toPBCommonInfo()
            // Slot meaning is purely positional (for example launchType 2 becomes value0 = 2.0),
            // so reordering setters changes what downstream readers see. The Long-to-Double
            // conversion is exact only up to 2^53. value8 onward are set after the dimensions but
            // are still independent slots. value23 encodes lcpRunning as 1.0 or 0.0. dimension5
            // serializes activityInfo.values rather than activityInfo itself.
            DataOuterClass.Metric.newBuilder()
                .setEventType(info.eventType)
                .setValue0(info.launchType.toDouble())
                .setValue1(info.reportSource.toDouble())
                .setValue2(info.appLaunchStartTimestamp.toDouble())
                .setValue3(info.appLaunchEndTimestamp.toDouble())
                .setValue4(info.appLaunchTimeDuration.toDouble())
                .setValue5(info.reportTimestamp.toDouble())
                .setValue6(info.activityUserInteractTimestamp.toDouble())
                .setValue7(info.processStartTimestamp.toDouble())
                .setDimension0(info.firstPageId)
                .setDimension1(info.eventId)
                .setDimension2(GsonHelper.toJson(info.extraInfo1))
                .setDimension3(GsonHelper.toJson(info.extraInfo2))
                .setDimension4(GsonHelper.toJson(info.stack))
                .setValue8(info.firstFrameTimestamp.toDouble())
                .setValue9(info.appAttachStartTimestamp.toDouble())
                .setValue10(info.appAttachEndTimestamp.toDouble())
                .setValue11(info.appCreateStartTimestamp.toDouble())
                .setValue12(info.appCreateEndTimestamp.toDouble())
                .setValue13(info.activityOnCreateTimestamp.toDouble())
                .setValue14(info.activityOnCreateEndTimestamp.toDouble())
                .setValue15(info.activityOnStartTimestamp.toDouble())
                .setValue16(info.activityOnStartEndTimestamp.toDouble())
                .setValue17(info.activityOnResumeTimestamp.toDouble())
                .setValue18(info.activityOnResumeEndTimestamp.toDouble())
                .setValue19(info.appNewTimestamp.toDouble())
                .setValue20(info.firstOnFocusWindowChangeTime.toDouble())
                .setValue21(info.firstFrameTimestampExt.toDouble())
                .setValue22(info.firstOnFocusWindowChangeTimeExt.toDouble())
                .setValue23(if (info.lcpRunning) 1.toDouble() else 0.toDouble())
                .setDimension5(GsonHelper.toJson(info.activityInfo.values))
                .setDimension6(GsonHelper.toJson(info.debugInfo))
                .setDimension7(GsonHelper.toJson(info.appProcessInfo))
                .setDimension8(info.endpoint)
                .setDimension9(info.businessId)
                .setExtra(info.extraInfoWithSample)
                .build()
                .let { _data ->
                    DataOuterClass.Data.newBuilder().setMetric(_data).setCommon(common).build()
                }
        } catch (e: Throwable) {
            // Any exception from building the protobuf or from JSON conversion collapses to null
            // instead of propagating out of the suspend call.
            null
        }
    }

    /**
     * The wrapped info is returned directly as the report payload.
     */
    override fun getData(): ReportData = info

    override fun isHTTPData(): Boolean = false

    /**
     * Only the protobuf form exists, matching mapToJsonData returning null below.
     */
    override fun isPbData(): Boolean = true

    override suspend fun mapToJsonData(): String? = null
}
