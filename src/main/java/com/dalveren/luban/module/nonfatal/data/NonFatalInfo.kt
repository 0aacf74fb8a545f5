/*
 * Holds one non-fatal report as its raw PortalInfo JSON string. Each question about the report
 * parses that string again, and the string is sent exactly as stored.
 */
package com.dalveren.luban.module.nonfatal.data

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.portal.PortalInfo

/**
 * A cached non-fatal report: its PortalInfo JSON, sent as it stands.
 */
class NonFatalInfo(private val portalInfo: String) : ReportData(ModelType.NON_FATAL), ReportableData {
    /**
     * True whenever the stored string parses to any non-null JSON value; its shape is not checked.
     */
    override val isHTTPData: Boolean
        get() = GsonHelper.fromJson(portalInfo, Any::class.java) != null

    override fun taskName(): String = "NON_FATAL"

    /**
     * Copies the first event's id, when there is one, into the monitor event id before handing
     * itself on.
     */
    override fun getData(): ReportData {
        GsonHelper.fromJson(portalInfo, PortalInfo::class.java)?.events?.firstOrNull()?.eventId
            ?.let { setMonitorEventId(it) }
        return this
    }

    override suspend fun mapToJsonData(): String = portalInfo

    override suspend fun getJsonData(): String = mapToJsonData()

    fun isCriticalNonFatal(): Boolean =
        GsonHelper.fromJson(portalInfo, PortalInfo::class.java)?.events?.firstOrNull()?.eventType ==
            EventType.NON_FATAL_CRITICAL.eventTypeName
}
