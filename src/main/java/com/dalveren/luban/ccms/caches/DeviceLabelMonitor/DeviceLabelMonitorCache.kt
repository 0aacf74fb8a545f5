/*
 * Stores a CcmsApmConfig.DeviceLabelMonitor as flat CacheHelper entries and rebuilds it from them.
 * Scalar fields use the prefix joined directly to a key constant. The nested condition goes to
 * ScoreTaskConditionCache under an underscore-joined sub-prefix. The whitelist is stored as a
 * count plus one entry per index, so load and save must build keys identically.
 */
package com.dalveren.luban.ccms.caches.DeviceLabelMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.DeviceLabelMonitor.ScoreTaskCondition.ScoreTaskConditionCache

object DeviceLabelMonitorCache {

    val sampleRate = "DeviceLabelMonitor_sampleRate"
    val updateInterval = "DeviceLabelMonitor_updateInterval"
    val scoreTaskOn = "DeviceLabelMonitor_scoreTaskOn"
    val condition = "DeviceLabelMonitor_condition"
    val sampleWhiteList = "DeviceLabelMonitor_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.DeviceLabelMonitor {

        val deviceLabelMonitor = CcmsApmConfig.DeviceLabelMonitor()

        // Each read passes the fresh object's own value as the default; a null result becomes 0 or
        // false instead.
        deviceLabelMonitor.sampleRate =
            CacheHelper.decodeInt("$prefix$sampleRate", deviceLabelMonitor.sampleRate) ?: 0
        deviceLabelMonitor.updateInterval =
            CacheHelper.decodeInt("$prefix$updateInterval", deviceLabelMonitor.updateInterval) ?: 0
        deviceLabelMonitor.scoreTaskOn =
            CacheHelper.decodeBoolean("$prefix$scoreTaskOn", deviceLabelMonitor.scoreTaskOn) ?: false

        deviceLabelMonitor.condition = ScoreTaskConditionCache.load("${prefix}_$condition")

        // Only as many entries as the stored count are read, so leftovers from a longer earlier
        // list are ignored; a missing count gives an empty list, and a missing entry gives an
        // empty string.
        val wList = arrayListOf<String>()
        val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0)
        repeat(count ?: 0) { i ->
            wList.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
        }
        deviceLabelMonitor.sampleWhiteList = wList

        return deviceLabelMonitor
    }

    fun save(deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor, prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate", deviceLabelMonitor.sampleRate)
        CacheHelper.encode("$prefix$updateInterval", deviceLabelMonitor.updateInterval)
        CacheHelper.encode("$prefix$scoreTaskOn", deviceLabelMonitor.scoreTaskOn)

        ScoreTaskConditionCache.save(deviceLabelMonitor.condition, "${prefix}_$condition")

        // A null whitelist is saved as count 0. With an empty prefix and two entries, the count
        // goes under DeviceLabelMonitor_sampleWhiteList and the items under
        // _DeviceLabelMonitor_sampleWhiteList_0 and _1.
        CacheHelper.encode("$prefix$sampleWhiteList", deviceLabelMonitor.sampleWhiteList?.size ?: 0)
        deviceLabelMonitor.sampleWhiteList?.forEachIndexed { i, filter ->
            CacheHelper.encode(
                "${prefix}_${sampleWhiteList}_$i",
                filter
            )
        }
    }

}
