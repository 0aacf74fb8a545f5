package com.dalveren.luban.module.memory.data

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

/**
 * One page's memory record: the page's memory (java heap used plus native heap, bytes) when it
 * was shown, at its peak and when it was left, the process's and the device's memory at the end,
 * and the GC counters. The event type is this build's number for the record.
 */
data class MemoryInfo(val eventType: Int = 1012) : ReportData(ModelType.MEMORY) {
    override val extraConfig: ExtraConfig?
        get() = CcmsConfig.memoryConfig()

    var sessionDuration = 0L
    var appStatus = 0L
    var triggerType = 0L
    var warningLevel = 0L
    var deviceUsedMemory = 0L
    var deviceAvailableMemory = 0L
    var peekPageId = ""
    var pageBaseMemory = 0L
    var pagePeekMemory = 0L
    var pageEndMemory = 0L
    var pageUsedMemory = 0L
    var pagePeakUsedMemory = 0L
    var pageStayTime = 0L
    var pageStayDuration = 0L
    var baseNatviePss = 0L
    var baseDalvikPss = 0L
    var baseDalvikHeapUsed = 0L
    var peekNatviePss = 0L
    var peekDalvikPss = 0L
    var peekDalvikHeapUsed = 0L
    var endNatviePss = 0L
    var endDalvikPss = 0L
    var endDalvikHeapUsed = 0L
    var maxJvmMemory = 0L
    var vmSize = 0L
    var vmPeek = 0L
    var vmRss = 0L
    var is32Bit = 0L
    var fdCount = 0L
    var fdLimit = 0L
    var threadCount = 0L
    var threadLimit = 0L
    var summaryInfo = ""
    var gcInfo = ""
    var threadNames = ""
    var gcCount = 0L
    var gcTime = 0L
    var blockGcCount = 0L
    var blockGcTime = 0L
    var activityCount = 0
    var pageBaseGcCount = 0L
    var pageBaseGcTime = 0L
    var pageBaseBlockGcCount = 0L
    var pageBaseBlockGcTime = 0L
    var pageBaseJavaHeapUsed = 0L
    var sampleRate = 0

    val extraInfoWithSample: String
        get() = GsonHelper.toJson(hashMapOf<String, Any>("sample_rate" to sampleRate))
}
