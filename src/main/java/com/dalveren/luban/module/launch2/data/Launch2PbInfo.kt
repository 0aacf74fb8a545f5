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

    /**
     * Any failure while building the message, including JSON serialization, is swallowed and
     * reported as null instead of thrown.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val common = CommonInfo().setPointId(CommonInfo.PointId.Launch2).toPBCommonInfo()
            // Every metric value is an int64 of the record, and the Boolean lcpRunning is sent as 1 or 0.
            DataOuterClass.Metric.newBuilder()
                .setEventType(info.eventType)
                .setValue0(info.launchType.toLong())
                .setValue1(info.reportSource.toLong())
                .setValue2(info.appLaunchStartTimestamp.toLong())
                .setValue3(info.appLaunchEndTimestamp.toLong())
                .setValue4(info.appLaunchTimeDuration.toLong())
                .setValue5(info.reportTimestamp.toLong())
                .setValue6(info.activityUserInteractTimestamp.toLong())
                .setValue7(info.processStartTimestamp.toLong())
                .setDimension0(info.firstPageId)
                .setDimension1(info.eventId)
                .setDimension2(GsonHelper.toJson(info.extraInfo1))
                .setDimension3(GsonHelper.toJson(info.extraInfo2))
                .setDimension4(GsonHelper.toJson(info.stack))
                .setValue8(info.firstFrameTimestamp.toLong())
                .setValue9(info.appAttachStartTimestamp.toLong())
                .setValue10(info.appAttachEndTimestamp.toLong())
                .setValue11(info.appCreateStartTimestamp.toLong())
                .setValue12(info.appCreateEndTimestamp.toLong())
                .setValue13(info.activityOnCreateTimestamp.toLong())
                .setValue14(info.activityOnCreateEndTimestamp.toLong())
                .setValue15(info.activityOnStartTimestamp.toLong())
                .setValue16(info.activityOnStartEndTimestamp.toLong())
                .setValue17(info.activityOnResumeTimestamp.toLong())
                .setValue18(info.activityOnResumeEndTimestamp.toLong())
                .setValue19(info.appNewTimestamp.toLong())
                .setValue20(info.firstOnFocusWindowChangeTime.toLong())
                .setValue21(info.firstFrameTimestampExt.toLong())
                .setValue22(info.firstOnFocusWindowChangeTimeExt.toLong())
                .setValue23(if (info.lcpRunning) 1L else 0L)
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
            // A null result means this record has no protobuf payload.
            null
        }
    }

    override fun getData(): ReportData = info

    /**
     * This model is reported only as protobuf, which is why the JSON mapping below always returns
     * null.
     */
    override fun isHTTPData(): Boolean = false

    override fun isPbData(): Boolean = true

    override suspend fun mapToJsonData(): String? = null
}
