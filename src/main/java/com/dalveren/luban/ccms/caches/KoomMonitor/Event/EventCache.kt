/*
 * Saves an Event config's sample rate and whitelist as flat CacheHelper entries under an optional
 * prefix and reads them back. The list uses the same scheme of a count plus indexed elements, so
 * save and load must be given the same prefix.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Event

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object EventCache {
    val sampleRate: String = "Event_sampleRate"
    val sampleWhiteList: String = "Event_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Event {
        val eventConfig = CcmsApmConfig.KoomMonitor.Event()
        // A null decode result falls back to 0, not to a fresh Event()'s default.
        eventConfig.sampleRate = CacheHelper.decodeInt(prefix + EventCache.sampleRate, eventConfig.sampleRate) ?: 0
        val list = mutableListOf<String>()
        // The list size is stored under the plain key, each element under "<prefix>_<key>_<index>"
        val count = CacheHelper.decodeInt(prefix + EventCache.sampleWhiteList, 0) ?: 0
        for (index in 0 until count) {
            val v = CacheHelper.decodeString("${prefix}_${EventCache.sampleWhiteList}_$index", "") ?: ""
            list.add(v)
        }
        eventConfig.sampleWhiteList = list

        return eventConfig
    }

    fun save(event: CcmsApmConfig.KoomMonitor.Event, prefix: String = "") {
        CacheHelper.encode(prefix + EventCache.sampleRate, event.sampleRate)
        // The count is written before the elements. With a null list only a count of 0 is stored,
        // and load then returns an empty list.
        CacheHelper.encode(prefix + EventCache.sampleWhiteList, event.sampleWhiteList?.size ?: 0)
        event.sampleWhiteList?.let {
            var index = 0
            for (s in it) {
                CacheHelper.encode("${prefix}_${EventCache.sampleWhiteList}_$index", s)
                index++
            }
        }
    }
}
