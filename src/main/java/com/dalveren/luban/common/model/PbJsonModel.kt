/*
 * Wraps a self-mapping model as the ReportableData the reporters take, forwarding each call to it.
 */
package com.dalveren.luban.common.model

import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * A record that maps itself to protobuf and/or JSON; [asReportable] hands it to the reporters,
 * which take a [ReportableData].
 */
interface PbJsonModel {
    fun taskName(): String

    suspend fun mapToPbData(): DataOuterClass.Data?

    suspend fun mapToJsonData(): String?

    fun getData(): ReportData?

    fun isHTTPData(): Boolean

    fun isPbData(): Boolean
}

fun PbJsonModel.asReportable(): ReportableData = object : ReportableData {
    // Both flags are read once, when the wrapper is made; later changes in the model go unseen.
    override val isPbData: Boolean = this@asReportable.isPbData()
    override val isHTTPData: Boolean = this@asReportable.isHTTPData()
    override fun taskName(): String = this@asReportable.taskName()
    override fun getData(): ReportData? = this@asReportable.getData()
    override suspend fun mapToJsonData(): String? = this@asReportable.mapToJsonData()
    override suspend fun mapToPbData(): DataOuterClass.Data? = this@asReportable.mapToPbData()
    // The getters map the model afresh on every call, through the wrapper's forwarding mappers.
    override suspend fun getJsonData(): String? = mapToJsonData()
    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()
}
