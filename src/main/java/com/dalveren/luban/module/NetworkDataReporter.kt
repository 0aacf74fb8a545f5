package com.dalveren.luban.module

import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.common.spear.SpearLocator

/**
 * The network module's switches and sample rates (per thousand): HTTP records go through it to the
 * module's reportNetworkData.
 */
object NetworkDataReporter {
    @Volatile
    var httpReportEnabled: Boolean = false

    @Volatile
    var httpSampleRate: Int = 0

    @Volatile
    var httpSampleRateWhiteList: Int = 0

    /** Per-URL rates: a URL takes the rate of the longest key it contains. */
    @Volatile
    var urlSampleRates: Map<String, Int> = emptyMap()

    val tcpScene: ReportScene = ReportScene.RUNTIME

    @Volatile
    var tcpSampleRate: Int = 0

    @Volatile
    var tcpSampleRateWhiteList: Int = 0

    fun sampleRateForUrl(url: String): Int =
        urlSampleRates.filterKeys { url.contains(it) }.maxByOrNull { it.key.length }?.value ?: 0

    fun reportHttpData(info: NetInfo, isWhiteList: Boolean) {
        info.recordType = "http"
        SpearLocator.find(NetworkModuleApi::class.java)?.reportNetworkData(info, isWhiteList)
    }
}
