/*
 * Stores a CustomEventMonitor as a count of its sample rates plus one nested EventTypeRate block
 * per index. Each block is handed to EventTypeRateCache under a prefix derived from its index.
 * Load and save each give the perf hook first refusal before touching CacheHelper.
 */
package com.dalveren.luban.ccms.caches.CustomEventMonitor

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.CustomEventMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CustomEventMonitor.EventTypeRate
import com.dalveren.luban.ccms.caches.CustomEventMonitor.EventTypeRate.EventTypeRateCache
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB

object CustomEventMonitorCache {
    // Entry of the perf hook; when it takes over a call, its result is used instead
    @JvmField
    var perfEntry: IAFz3z? = null

    val sampleRates = "CustomEventMonitor_sampleRates"

    fun load(prefix: String = ""): CustomEventMonitor {

        val oof: IAFz3z? = perfEntry

        if ( oof != null ){
            val varargs: Array<Any> = ShPerfB.perf(
                arrayOf<Any>(prefix), this, oof, false, 4,
                arrayOf<Class<*>>(String::class.java), CustomEventMonitor::class.java
            )
            // Slot 0 of the hook's result says whether it took the call, and slot 1 then holds the
            // model to return.
            if (varargs[0] as Boolean) {
                return varargs[1] as CustomEventMonitor
            }
        }

        val rate = CustomEventMonitor()
        val rates = mutableListOf<EventTypeRate>()

        (CacheHelper.decodeInt("$prefix$sampleRates", 0) ?: 0).let {
            for (i in 0 until it) {
                // Each rate gets its own prefix: with an empty prefix, index 0 reads its eventType
                // from "_CustomEventMonitor_sampleRates_0EventTypeRate_eventType".
                rates.add(
                    EventTypeRateCache.load(
                        "${prefix}_${sampleRates}_$i"
                    )
                )
            }
        }

        rate.sampleRates = rates
        return rate
    }

    fun save(
        customEventMonitor: CustomEventMonitor,
        prefix: String = ""
    ) {
        if (ShPerfA.perf(
                arrayOf<Any>(customEventMonitor, prefix), this, perfEntry, false, 6,
                arrayOf<Class<*>>(CustomEventMonitor::class.java, String::class.java), Void.TYPE
            ).on
        ) return

        // A null list is saved as count 0. The nested prefixes must match the ones load builds, or
        // load will not find the saved rates.
        CacheHelper.encode("$prefix$sampleRates", customEventMonitor.sampleRates?.size ?: 0)
        customEventMonitor.sampleRates?.forEachIndexed { i, item ->
            EventTypeRateCache.save(item, "${prefix}_${sampleRates}_$i")
        }
    }
}
