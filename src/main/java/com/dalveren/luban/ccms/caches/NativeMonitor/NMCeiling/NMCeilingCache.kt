/*
 * Stores the four NMCeiling native-monitor thresholds as individual CacheHelper entries and reads
 * them back into a new config object. save and load build the same prefixed keys, so a value saved
 * under one prefix is found only by a load with that prefix. The order of the calls inside each
 * method does not matter, since every key is read and written on its own.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMCeiling

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object NMCeilingCache {
    val thresholdInternal = "NMCeiling_thresholdInternal"

    val maxIssueThreshold = "NMCeiling_maxIssueThreshold"

    val nativePssThreshold = "NMCeiling_nativePssThreshold"

    val vssThreshold32 = "NMCeiling_vssThreshold32"

    fun load(prefix: String = ""): CcmsApmConfig.NativeMonitor.NMCeiling {
        // This fresh instance's defaults serve as fallbacks for missing keys, and a null decode
        // result becomes 0.
        val defaultConfig = CcmsApmConfig.NativeMonitor.NMCeiling()

        val maxIssue = CacheHelper.decodeInt(
            "${prefix}$maxIssueThreshold",
            defaultConfig.maxIssueThreshold
        )
        defaultConfig.maxIssueThreshold = maxIssue ?: 0

        val nativePss = CacheHelper.decodeInt(
            "${prefix}$nativePssThreshold",
            defaultConfig.nativePssThreshold
        )
        defaultConfig.nativePssThreshold = nativePss ?: 0

        val vss32 = CacheHelper.decodeInt(
            "${prefix}$vssThreshold32",
            defaultConfig.vssThreshold32
        )
        defaultConfig.vssThreshold32 = vss32 ?: 0

        // thresholdInternal is the only Long field, so it uses decodeLong and a 0L fallback, while
        // the other three fields are Int.
        val internal = CacheHelper.decodeLong(
            "${prefix}$thresholdInternal",
            defaultConfig.thresholdInternal
        )
        defaultConfig.thresholdInternal = internal ?: 0L

        return defaultConfig
    }

    /**
     * Each field is written as it is, under the prefix followed by the key text; e.g. prefix x
     * stores maxIssueThreshold under xNMCeiling_maxIssueThreshold.
     */
    fun save(
        nMCeiling: CcmsApmConfig.NativeMonitor.NMCeiling,
        prefix: String = ""
    ) {
        CacheHelper.encode(
            "${prefix}$maxIssueThreshold",
            nMCeiling.maxIssueThreshold
        )

        CacheHelper.encode(
            "${prefix}$nativePssThreshold",
            nMCeiling.nativePssThreshold
        )

        CacheHelper.encode(
            "${prefix}$vssThreshold32",
            nMCeiling.vssThreshold32
        )

        CacheHelper.encode(
            "${prefix}$thresholdInternal",
            nMCeiling.thresholdInternal
        )
    }
}
