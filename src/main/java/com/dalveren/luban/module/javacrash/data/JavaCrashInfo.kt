/*
 * Wraps a crash report held as a JSON string so it can be sent over HTTP as JSON only, since it
 * never yields protobuf data. getData pulls the first event's id out of the string to tag the
 * report. isJavaCrash checks the first event's type against the Java crash event type.
 */
package com.dalveren.luban.module.javacrash.data

import com.google.gson.Gson
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.portal.PortalInfo

class JavaCrashInfo(private val portalInfo: String)
    : ReportData(ModelType.JAVA_CRASH), ReportableData {
    override val isPbData: Boolean = false
    /**
     * Recomputed on each read: true only when Gson can parse the string as JSON of any shape.
     */
    override val isHTTPData: Boolean get() = portalInfo.isJsonStrValid()
    override val extraConfig: ExtraConfig? = null
    override fun taskName(): String = "JAVA_CRASH"
    override fun getData(): ReportData? {
        val eventId = try {
            // An empty events list makes get(0) throw, and so does bad JSON; either way eventId is
            // null and getData still returns this.
            Gson().fromJson(portalInfo, PortalInfo::class.java).events?.get(0)?.eventId
        } catch (t: Throwable) {
            // ignore error
            null
        }
        eventId?.let { setMonitorEventId(it) }
        return this
    }

    override suspend fun mapToPbData() = null
    override suspend fun mapToJsonData() = portalInfo
    override suspend fun getJsonData() = mapToJsonData()
    override suspend fun getPbData() = mapToPbData()

    fun isJavaCrash(): Boolean {
        val portalInfo = GsonHelper.fromJson(portalInfo, PortalInfo::class.java)
        val eventName = portalInfo?.events?.firstOrNull()?.eventType
        return EventType.JAVA_CRASH.eventTypeName == eventName
    }

    private fun String.isJsonStrValid(): Boolean {
        try {
            val json = Gson()
            json.fromJson<Any>(this, Any::class.java)
            return true
        } catch (ex: Exception) {
            return false
        }
    }
}
