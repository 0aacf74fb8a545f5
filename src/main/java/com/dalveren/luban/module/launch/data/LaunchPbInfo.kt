/*
 * Turns a LaunchInfo into a protobuf Data report. Common info is tagged with the Launch point id
 * and a refreshed ccms version. The metric carries the event type, the report source as value28
 * and the running-task map serialized to JSON in dimension6. Only the protobuf path yields data;
 * the JSON and generic paths return null.
 */
package com.dalveren.luban.module.launch.data

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

internal data class LaunchPbInfo(val launchInfo: LaunchInfo) : ReportableData {

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // Build failures are swallowed and produce the null return instead of an exception.
        kotlin.runCatching {
            val commonInfo: DataOuterClass.CommonInfo = CommonInfo()
                .setPointId(CommonInfo.PointId.Launch)
                .updateCcmsVersion().toPBCommonInfo()

            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(launchInfo.eventType)
                .setValue28(launchInfo.reportSource.toDouble())
                .setDimension6(GsonHelper.toJson(launchInfo.runningTask))
                .build()

            return DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
        }
        return null
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override fun onPreReport() {
        super.onPreReport()
    }

    override fun reportUrl(): String {
        return super.reportUrl()
    }

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override val isPbData: Boolean = true

    override suspend fun getJsonData(): String? = mapToJsonData()

    override val isHTTPData: Boolean = false

    override fun getData(): ReportData? = null

    override fun taskName(): String {
        // This is the same string LaunchModule passes to ModuleManager.findTask.
        return "LAUNCH"
    }

}
