/*
 * Persists a TcpNetworkMonitor config to CacheHelper and rebuilds it. Scalar rates and sizes go
 * under the prefix plus a fixed key. The list and the map are stored as a count plus indexed
 * entries, and load reads them back by looping over that count. Save and load must build identical
 * keys, so any key change has to be made in both.
 */
package com.dalveren.luban.ccms.caches.TcpNetworkMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

internal object TcpNetworkMonitorCache {

    val sampleRate = "TcpNetworkMonitor_sampleRate"

    val crucialSampleRate = "TcpNetworkMonitor_crucialSampleRate"

    val sampleWhiteList = "TcpNetworkMonitor_sampleWhiteList"

    val urlWhiteList = "TcpNetworkMonitor_urlWhiteList"

    val extraSampleRate = "TcpNetworkMonitor_extraSampleRate"

    val extraMaxSize = "TcpNetworkMonitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.TcpNetworkMonitor {
        val ret = CcmsApmConfig.TcpNetworkMonitor()
        ret.sampleRate =
            CacheHelper.decodeInt("$prefix$sampleRate", ret.sampleRate) ?: 0
        ret.crucialSampleRate =
            CacheHelper.decodeInt("$prefix$crucialSampleRate", ret.crucialSampleRate) ?: 0
        // Collections are stored as a count under the bare key plus one entry per index
        val sampleWhiteListSize = CacheHelper.decodeInt(
            "$prefix$sampleWhiteList", 0
        ) ?: 0
        // Entry keys insert an underscore after the prefix, unlike the count key: with prefix p
        // and two items, the count lives at pTcpNetworkMonitor_sampleWhiteList and the items at
        // p_TcpNetworkMonitor_sampleWhiteList_0 and _1.
        ret.sampleWhiteList = (0 until sampleWhiteListSize).map { index ->
            CacheHelper.decodeString(
                "${prefix}_${sampleWhiteList}_$index", ""
            ).orEmpty()
        }
        val urlWhiteListSize = CacheHelper.decodeInt(
            "$prefix$urlWhiteList", 0
        ) ?: 0
        (0 until urlWhiteListSize).forEach { index ->
            val key = CacheHelper.decodeString(
                "${prefix}_${urlWhiteList}_key$index", ""
            ).orEmpty()
            val value = CacheHelper.decodeInt(
                "${prefix}_${urlWhiteList}_value$index", 0
            ) ?: 0
            // Each index yields one key/value pair, so if two indices hold the same key, the later
            // one wins.
            ret.urlWhiteList += Pair(key, value)
        }
        ret.extraSampleRate =
            CacheHelper.decodeInt(
                "$prefix$extraSampleRate",
                ret.extraSampleRate
            )
                ?: 0
        ret.extraMaxSize =
            CacheHelper.decodeInt("$prefix$extraMaxSize", ret.extraMaxSize) ?: 0
        return ret
    }

    fun save(tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", tcpNetworkMonitor.sampleRate)
        CacheHelper.encode("$prefix$crucialSampleRate", tcpNetworkMonitor.crucialSampleRate)
        // A null list is written as count 0, so load returns an empty list rather than null.
        CacheHelper.encode("$prefix$sampleWhiteList", tcpNetworkMonitor.sampleWhiteList?.size ?: 0)
        tcpNetworkMonitor.sampleWhiteList?.forEachIndexed { index, v ->
            CacheHelper.encode(
                "${prefix}_${sampleWhiteList}_$index", v
            )
        }
        CacheHelper.encode(
            "$prefix$urlWhiteList", tcpNetworkMonitor.urlWhiteList?.size?: 0
        )
        // The map's iteration order decides each entry's index, and the key and value at one index
        // must stay together.
        tcpNetworkMonitor.urlWhiteList?.entries?.forEachIndexed { index, v ->
            CacheHelper.encode(
                "${prefix}_${urlWhiteList}_key$index", v.key
            )
            CacheHelper.encode(
                "${prefix}_${urlWhiteList}_value$index", v.value
            )
        }
        CacheHelper.encode("$prefix$extraSampleRate", tcpNetworkMonitor.extraSampleRate)
        CacheHelper.encode("$prefix$extraMaxSize", tcpNetworkMonitor.extraMaxSize)
    }
}
