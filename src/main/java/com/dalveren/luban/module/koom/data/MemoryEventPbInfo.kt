/*
 * Wraps one MemoryEventInfo as a protobuf-only report. mapToPbData copies its event type, value0
 * and four dimensions into a Metric and pairs it with common info from a fresh CommonInfo.
 * getPbData delegates to mapToPbData, while the JSON and generic data paths return null.
 */
package com.dalveren.luban.module.koom.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

internal class MemoryEventPbInfo(private val memoryEventInfo: MemoryEventInfo) : ReportableData {
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // Any exception while building is caught by runCatching, so the method falls through to
        // the null return instead of throwing.
        kotlin.runCatching {
            val commonInfo: DataOuterClass.CommonInfo = CommonInfo().toPBCommonInfo()

            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(memoryEventInfo.eventType)
                .setValue0(memoryEventInfo.value0.toDouble())
                .setDimension0(memoryEventInfo.dimension0)
                .setDimension1(memoryEventInfo.dimension1)
                .setDimension2(memoryEventInfo.dimension2)
                .setDimension3(memoryEventInfo.dimension3)
                .build()

            // This return leaves mapToPbData from inside the runCatching block, so the null return
            // below is reached only when building failed.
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
        return "KoomEventListenerTask"
    }

}
