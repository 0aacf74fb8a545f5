/*
 * Stores an EventTypeRate model as flat CacheHelper entries, and every key starts with the
 * caller's prefix. Load and save each offer the call to the perf hook first, and they touch the
 * cache only when the hook declines it. The white list is kept as a count key plus one string
 * entry per index, and load reads that count to know how many entries to fetch.
 */
package com.dalveren.luban.ccms.caches.CustomDashboardMonitor.EventTypeRate

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor.EventTypeRate
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

object EventTypeRateCache {
    // Entry of the perf hook; when it takes over a call, its result is used instead
    @JvmField
    var perfEntry: IAFz3z? = null

    val eventType = "EventTypeRate_eventType"
    val sampleRate = "EventTypeRate_sampleRate"
    val sampleWhiteList = "EventTypeRate_sampleWhiteList"

    fun load(prefix: String = ""): EventTypeRate {

        val of = ShPerfA.perf(
            arrayOf<Any>(prefix), this, perfEntry, false, 6,
            arrayOf<Class<*>>(String::class.java), EventTypeRate::class.java
        )

        if (of.on) return of.result as EventTypeRate

        val model = EventTypeRate()
        // A null from decodeInt falls back to 0, not to the default that was passed in.
        model.eventType = CacheHelper.decodeInt("${prefix}${eventType}", model.eventType) ?: 0
        model.sampleRate = CacheHelper.decodeInt("${prefix}${sampleRate}", model.sampleRate) ?: 0
        val list = mutableListOf<String>()

        (CacheHelper.decodeInt("${prefix}${sampleWhiteList}", 0) ?: 0).let {
            for (i in 0 until it) {
                // Item keys add an underscore that the count key lacks: an empty prefix and a
                // count of 2 give "_EventTypeRate_sampleWhiteList_0" and
                // "_EventTypeRate_sampleWhiteList_1".
                list.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "").orEmpty())
            }
            model.sampleWhiteList = list
        }

        return model
    }

    fun save(
        eventTypeRate: EventTypeRate,
        prefix: String = ""
    ) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any>(eventTypeRate, prefix), this, perfEntry, false, 8,
                arrayOf<Class<*>>(EventTypeRate::class.java, String::class.java), Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any>(eventTypeRate, prefix), this, perfEntry, false, 8,
                arrayOf<Class<*>>(EventTypeRate::class.java, String::class.java), Void.TYPE
            )
            return
        }

        CacheHelper.encode("${prefix}${eventType}", eventTypeRate.eventType)
        CacheHelper.encode("${prefix}${sampleRate}", eventTypeRate.sampleRate)
        // A null list is saved as count 0 and loads back as an empty list.
        CacheHelper.encode("${prefix}${sampleWhiteList}", eventTypeRate.sampleWhiteList?.size ?: 0)
        eventTypeRate.sampleWhiteList?.forEachIndexed { i, item ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$i", item)
        }
    }
}
