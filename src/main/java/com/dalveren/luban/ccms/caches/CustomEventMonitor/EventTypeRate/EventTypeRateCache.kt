/*
 * Flattens one event-type sampling config into CacheHelper keys and rebuilds it from them; save
 * and load use the same key layout, so both need the same prefix.
 */
package com.dalveren.luban.ccms.caches.CustomEventMonitor.EventTypeRate

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object EventTypeRateCache {
    val eventType = "EventTypeRate_eventType"
    val sampleRate = "EventTypeRate_sampleRate"
    val sampleWhiteList = "EventTypeRate_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.CustomEventMonitor.EventTypeRate {
        val cache = CcmsApmConfig.CustomEventMonitor.EventTypeRate()
        // A missing key keeps the default of the fresh object, and a null decode becomes 0.
        cache.eventType = CacheHelper.decodeInt("$prefix$eventType", cache.eventType) ?: 0
        cache.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", cache.sampleRate) ?: 0
        cache.sampleWhiteList = mutableListOf<String>().apply {
            // The entry count is stored under the base key, each entry under an indexed key
            val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
            for (i in 0 until count) {
                this.add(
                    CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: ""
                )
            }
        }
        return cache
    }

    fun save(eventTypeRate: CcmsApmConfig.CustomEventMonitor.EventTypeRate, prefix: String = "") {
        CacheHelper.encode("$prefix$eventType", eventTypeRate.eventType)
        CacheHelper.encode("$prefix$sampleRate", eventTypeRate.sampleRate)
        // A null list is stored as count 0, so load later returns an empty list, not null.
        CacheHelper.encode("$prefix$sampleWhiteList", eventTypeRate.sampleWhiteList?.size ?: 0)
        eventTypeRate.sampleWhiteList?.forEachIndexed { i, item ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$i", item)
        }
    }
}
