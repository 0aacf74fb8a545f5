/*
 * Wraps one MemoryInfo sample as reportable data and turns it into a protobuf Data message whose
 * common block carries the AndroidMemory point id. Numeric readings go into value0 to value29 as
 * doubles, counters and labels go into dimension0 to dimension14 as strings, and
 * extraInfoWithSample goes into the extra field. The JSON path yields null, so only the protobuf
 * form carries the sample.
 */
package com.dalveren.luban.module.memory.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class MemoryPbInfo(
    val memoryInfo: MemoryInfo
) : ReportableData {

    /**
     * Delegates to mapToJsonData, which always returns null, so this type produces no JSON output.
     */
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    /**
     * Builds the common block first, then the metric, then the envelope that joins them. Any
     * Throwable raised along the way, such as a builder rejecting a null string, makes the whole
     * result null instead of propagating.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val common = CommonInfo()
                .setPointId(CommonInfo.PointId.AndroidMemory)
                .toPBCommonInfo()

            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(memoryInfo.eventType)
                .setValue0(memoryInfo.sessionDuration.toDouble())
                .setValue1(memoryInfo.pageBaseMemory.toDouble())
                .setValue2(memoryInfo.appStatus.toDouble())
                .setValue3(memoryInfo.deviceUsedMemory.toDouble())
                .setValue4(memoryInfo.deviceAvailableMemory.toDouble())
                .setValue5(memoryInfo.pagePeekMemory.toDouble())
                .setValue6(memoryInfo.pageEndMemory.toDouble())
                .setValue7(memoryInfo.pagePeakUsedMemory.toDouble())
                .setValue8(memoryInfo.pageUsedMemory.toDouble())
                .setValue9(memoryInfo.pageStayTime.toDouble())
                .setValue10(memoryInfo.triggerType.toDouble())
                .setValue11(memoryInfo.warningLevel.toDouble())
                .setValue12(memoryInfo.peekNatviePss.toDouble())
                .setValue13(memoryInfo.peekDalvikPss.toDouble())
                .setValue14(memoryInfo.peekDalvikHeapUsed.toDouble())
                .setValue15(memoryInfo.baseNatviePss.toDouble())
                .setValue16(memoryInfo.baseDalvikPss.toDouble())
                .setValue17(memoryInfo.baseDalvikHeapUsed.toDouble())
                .setValue18(memoryInfo.endNatviePss.toDouble())
                .setValue19(memoryInfo.endDalvikPss.toDouble())
                .setValue20(memoryInfo.endDalvikHeapUsed.toDouble())
                .setValue21(memoryInfo.maxJvmMemory.toDouble())
                .setValue22(memoryInfo.vmSize.toDouble())
                .setValue23(memoryInfo.vmPeek.toDouble())
                .setValue24(memoryInfo.is32Bit.toDouble())
                .setValue25(memoryInfo.vmRss.toDouble())
                .setValue26(memoryInfo.fdCount.toDouble())
                .setValue27(memoryInfo.fdLimit.toDouble())
                .setValue28(memoryInfo.threadCount.toDouble())
                .setValue29(memoryInfo.threadLimit.toDouble())
                .setDimension0(memoryInfo.peekPageId)
                .setDimension1(memoryInfo.summaryInfo)
                .setDimension2(memoryInfo.gcInfo)
                .setDimension3(memoryInfo.threadNames)
                .setDimension4(memoryInfo.gcCount.toString())
                .setDimension5(memoryInfo.gcTime.toString())
                .setDimension6(memoryInfo.blockGcCount.toString())
                .setDimension7(memoryInfo.blockGcTime.toString())
                .setDimension8(memoryInfo.activityCount.toString())
                .setDimension9(memoryInfo.pageBaseGcCount.toString())
                .setDimension10(memoryInfo.pageBaseGcTime.toString())
                .setDimension11(memoryInfo.pageBaseBlockGcCount.toString())
                .setDimension12(memoryInfo.pageBaseBlockGcTime.toString())
                .setDimension13(memoryInfo.pageBaseJavaHeapUsed.toString())
                .setDimension14(memoryInfo.pageStayDuration.toString())
                .setExtra(memoryInfo.extraInfoWithSample)
                .build()

            DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(common)
                .build()
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Returns the wrapped MemoryInfo itself, so callers of getData see the raw sample rather than
     * the protobuf message.
     */
    override fun getData(): ReportData? {
        return memoryInfo
    }

    /**
     * Marks the protobuf form as this record's payload, while isHTTPData stays false.
     */
    override val isPbData: Boolean = true

    override val isHTTPData: Boolean = false

    override fun taskName(): String {
        return "MEMORY"
    }
}
