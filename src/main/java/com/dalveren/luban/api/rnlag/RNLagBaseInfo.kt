package com.dalveren.luban.api.rnlag

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

/**
 * The data of a React Native lag record: the extra info attached to it, sent with the sample rate
 * (percent) that the session was drawn under.
 */
abstract class RNLagBaseInfo : ReportData(ModelType.RN_LAG) {
    val extraInfo = HashMap<String, String>()

    var sampleRate = 0

    fun getExtraInfoWithSample(): String = GsonHelper.toJson(HashMap<String, Any>(extraInfo).apply { put("sample_rate", sampleRate) })
}
