/*
 * Wraps a HermesInfo so it can be reported as protobuf, mapping its event type, page id and
 * entry-activity memory map into a Data message.
 */
package com.dalveren.luban.module.memory.data.hermes

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class HermesPbInfo(
    val hermesMemoryInfo: HermesInfo
) : ReportableData {
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            // The record's event type serves as both the common point id and the metric event
            // type.
            val common = CommonInfo().setPointId(hermesMemoryInfo.eventType).toPBCommonInfo()

            // The entry map is serialized to JSON through GsonHelper and stored in dimension1, so
            // the whole map travels as one string rather than as separate fields.
            val metrics = DataOuterClass.Metric.newBuilder()
                .setEventType(hermesMemoryInfo.eventType)
                .setDimension0(hermesMemoryInfo.pageId)
                .setDimension1(GsonHelper.toJson(hermesMemoryInfo.entryActivityMemory))
                .build()

            DataOuterClass.Data.newBuilder()
                .setMetric(metrics)
                .setCommon(common)
                .build()
        } catch (t: Throwable) {
            // Any Throwable raised while building yields null rather than a partly built message.
            null
        }
    }

    /**
     * Returns null, unlike MemoryPbInfo, which returns its wrapped sample.
     */
    override fun getData(): ReportData? {
        return null
    }

    override val isPbData: Boolean = true

    override val isHTTPData: Boolean = false

    override fun taskName(): String {
        return "HERMES_MEMORY"
    }

    override fun toString(): String {
        return "HermesMemoryInfo(hermesMemoryInfo=$hermesMemoryInfo)"
    }

}
