package com.dalveren.luban.module.fullload.data

import com.dalveren.luban.common.model.ReportableData
import com.google.gson.Gson

/** A page's full load record: its time (ms, -1 when it never was full), stage count and shown share. */
class FullLoadInfo(
    val pageName: String,
    val fullLoadTime: Long,
    val isFullLoad: Boolean,
    val stageCount: Int,
    val areaRate: Float,
    val sampleRate: Int
) : ReportableData {
    override fun taskName(): String = "FullLoad"

    override suspend fun getJsonData(): String = Gson().toJson(this)
}
