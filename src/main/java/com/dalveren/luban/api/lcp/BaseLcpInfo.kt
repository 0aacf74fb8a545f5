package com.dalveren.luban.api.lcp

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

/**
 * The data of an LCP record: the time from the page's start to its largest content (ms), the pages it
 * went from and to, the recorded frames (JSON), what ended the measurement, and the extra info sent
 * with the sample rate (percent) of the session.
 */
abstract class BaseLcpInfo : ReportData(ModelType.LCP) {
    var lcpUserTime = 0L
    var fromPage = ""
    var toPage = ""
    var lcpSequenceInfo = ""
    var reportSource = 0L
    var sampleRate = 0
    val extraInfo = HashMap<String, String>()

    val extraInfoWithSample: String
        get() = GsonHelper.toJson(HashMap<String, Any>(extraInfo).apply { put("sample_rate", sampleRate) })
}
