/*
 * Saves the MAPS native-monitor settings as separate CacheHelper entries and rebuilds them from
 * those entries. save writes and load reads the same keys, each made by putting the caller's
 * prefix before a fixed key text. The two booleans are stored directly, while the string list is
 * flattened into a count plus one entry per element.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.MAPS

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object MAPSCache {
    val enableRenameMMapMemory = "MAPS_enableRenameMMapMemory"
    val enableReportStartMaps = "MAPS_enableReportStartMaps"
    val skipSystemLibNameList = "MAPS_skipSystemLibNameList"

    fun load(prefix: String = ""): CcmsApmConfig.NativeMonitor.MAPS {
        // Each decoded value falls back to this fresh instance's default, and a null result is
        // replaced with false, 0 or an empty string.
        val defaultConfig = CcmsApmConfig.NativeMonitor.MAPS()

        val enableRenameMMapMemory =
            CacheHelper.decodeBoolean(
                "${prefix}$enableRenameMMapMemory",
                defaultConfig.enableRenameMMapMemory
            )
        defaultConfig.enableRenameMMapMemory = enableRenameMMapMemory ?: false

        val enableReportStartMaps =
            CacheHelper.decodeBoolean(
                "${prefix}$enableReportStartMaps",
                defaultConfig.enableReportStartMaps
            )
        defaultConfig.enableReportStartMaps = enableReportStartMaps ?: false

        // The list size is stored under the list key, each entry under "<prefix>_<key>_<index>"
        val list = mutableListOf<String>()
        // A missing count yields 0 and so an empty list, and a missing entry becomes an empty
        // string, so the list always has exactly size elements.
        val size = CacheHelper.decodeInt("${prefix}$skipSystemLibNameList", 0) ?: 0
        for (i in 0 until size) {
            val name = "${prefix}_${skipSystemLibNameList}_$i"
            val value = CacheHelper.decodeString(name, "")

            list.add(value ?: "")
        }
        defaultConfig.skipSystemLibNameList = list

        return defaultConfig
    }

    fun save(mAPS: CcmsApmConfig.NativeMonitor.MAPS, prefix: String = "") {
        CacheHelper.encode(
            "${prefix}$enableRenameMMapMemory",
            mAPS.enableRenameMMapMemory
        )


        CacheHelper.encode(
            "${prefix}$enableReportStartMaps",
            mAPS.enableReportStartMaps
        )

        // A null list is stored as count 0 and writes no entries; load reads only count entries,
        // so entries left from an earlier, longer list are not read.
        CacheHelper.encode(
            "${prefix}$skipSystemLibNameList",
            mAPS.skipSystemLibNameList?.size ?: 0
        )
        // index++ uses its value before incrementing, so entries are numbered 0 to size-1 as in
        // the load loop; e.g. [a, b] with prefix p writes count 2 under
        // pMAPS_skipSystemLibNameList and entries under p_MAPS_skipSystemLibNameList_0 and _1.
        var index = 0
        mAPS.skipSystemLibNameList?.forEach {
            CacheHelper.encode("${prefix}_${skipSystemLibNameList}_${index++}", it)
        }
    }
}
