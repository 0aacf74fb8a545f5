/*
 * Holds a Hermes memory record made of a page id and activity-memory maps taken at entry and exit.
 * The event type defaults to 9084.
 */
package com.dalveren.luban.module.memory.data.hermes

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass

data class HermesInfo(
    val eventType: Int = 9084
) : ReportableData {
    /**
     * These fields are set after construction, with pageId starting empty and both maps starting
     * null. Because they are declared in the body, they play no part in the data-class equals,
     * hashCode or copy.
     */
    var pageId: String = ""
    var entryActivityMemory: Map<String, Long>? = null
    var exitActivityMemory: Map<String, Long>? = null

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
     * Every conversion here returns null and isPbData is false; HermesPbInfo builds the protobuf
     * message for this record.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun getData(): ReportData? {
        return null
    }

    override val isPbData: Boolean = false

    override val isHTTPData: Boolean = false

    override fun taskName(): String {
        return "HERMES_MEMORY"
    }

    override fun toString(): String {
        return "\n HermesInfo(eventType=$eventType," +
                "\n pageId=$pageId," +
                "\n entryActivityMemory=$entryActivityMemory," +
                "\n exitActivityMemory=$exitActivityMemory)"
    }
}
