/*
 * Describes a file by name, size and MD5 and reports it as JSON over HTTP under the power-monitor
 * task, serializing the whole object through GsonHelper. The protobuf path is switched off:
 * mapToPbData returns null and isPbData is false. The report URL is picked between a test and a
 * production endpoint each time it is read.
 */
package com.dalveren.luban.module.power.upload

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.PbJsonModel
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.utils.context.ContextRegion

data class FileMetaParam(
    var fileName: String = "",
    var fileSize: Long = -1L,
    var md5: String = ""
) :
    PbJsonModel {
    override val data: ReportData?
        get() = null

    override val isHTTPData: Boolean
        get() = true

    override val isPbData: Boolean
        get() = false

    override suspend fun mapToJsonData(): String? = GsonHelper.toJsonString(this)

    override suspend fun mapToPbData(): Data? {
        return null
    }

    override fun reportUrl(): String {
        return url
    }

    override fun taskName(): String {
        return "power-monitor"
    }

    private val url: String
        get() {
            // This is evaluated on every reportUrl call rather than stored, so the choice follows
            // the current environment at report time.
            return if (ContextRegion.isTestEnv())
                UploadUrls.testUrl //test url
            else
                UploadUrls.prodUrl
        }
}
