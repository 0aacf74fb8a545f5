/*
 * Wraps a raw JSON string as a native-crash report payload. The JSON path returns the string
 * unchanged. The protobuf path returns null, and isPbData is false, so the payload only goes out
 * as JSON, and only when the string parses. getData parses the same string as PortalInfo, takes
 * the first event's id and stores it as the monitor event id before returning this object.
 */
package com.dalveren.luban.module.nativecrash.data

import com.google.gson.Gson
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.model.portal.PortalInfo

class NativeCrashInfo(private val portalInfo: String) : ReportData(ModelType.NATIVE_CRASH), ReportableData {
    override fun taskName(): String {
        return "NATIVE_CRASH"
    }

    override suspend fun getJsonData(): String {
        return mapToJsonData()
    }

    override fun onPreReport() {
        // Both supertypes declare these members, so the qualified super call picks the
        // ReportableData implementation explicitly.
        super<ReportableData>.onPreReport()
    }

    override fun reportUrl(): String {
        return super<ReportableData>.reportUrl()
    }

    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    override suspend fun mapToJsonData(): String {
        return portalInfo
    }

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return null
    }

    override fun getData(): ReportData {
        // Any failure gives a null id, so no event id is set and the object is still returned:
        // malformed JSON, a null events list, or an empty list (where get(0) throws).
        val id = try {
            Gson().fromJson(portalInfo, PortalInfo::class.java).events?.get(0)?.eventId
        } catch (t: Throwable) {
            null
        }
        if (id != null) {
            this.setMonitorEventId(id);
        }
        return this;
    }

    override val isHTTPData: Boolean
        get() = isJsonStrValid(portalInfo)

    override val isPbData: Boolean
        get() = false

    /**
     * Only syntax is checked. Any JSON value that Gson can read as Any counts as valid, not just
     * objects with events.
     */
    private fun isJsonStrValid(jsonStr: String): Boolean {
        try {
            Gson().fromJson(jsonStr, Any::class.java)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    override val extraConfig: ExtraConfig?
        get() = null
}
