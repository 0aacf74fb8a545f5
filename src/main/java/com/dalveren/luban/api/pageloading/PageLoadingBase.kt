package com.dalveren.luban.api.pageloading

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

/**
 * The data of a page loading record: the extra info a page attaches, sent with the sample rate
 * (percent) that the record was drawn under.
 */
abstract class PageLoadingBase : ReportData(ModelType.PAGE_LOADING) {
    val extraInfo = HashMap<String, String>()

    var sampleRate = 0

    fun getExtraInfoWithSample(): String = GsonHelper.toJson(HashMap<String, Any>(extraInfo).apply { put("sample_rate", sampleRate) })
}
