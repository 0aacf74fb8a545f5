/*
 * Persists a CustomDashboardMonitor, whose only stored content is its sampleRates list, as a count
 * entry plus one EventTypeRate per element, each handed to EventTypeRateCache. load reads the
 * count through CacheCountReader and loads that many elements by index. save writes the count and
 * then each element under an indexed prefix. Both methods let a perf hook on perfEntry handle the
 * call first.
 */
package com.dalveren.luban.ccms.caches.CustomDashboardMonitor

import android.support.v4.media.b
import com.appsflyer.internal.interfaces.IAFz3z
import com.facebook.appevents.internal.f
import com.dalveren.chat.sdk.domain.manager.IndexedKeyBuilder
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.ApplicationExitMonitor.CacheCountReader
import com.dalveren.luban.ccms.caches.CustomDashboardMonitor.EventTypeRate.EventTypeRateCache
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB

object CustomDashboardMonitorCache {

  val sampleRates = "CustomDashboardMonitor_sampleRates"

  fun load(prefix: String = ""): CcmsApmConfig.CustomDashboardMonitor {
    // The perf hook may take over this call and supply the result
    val perfA = perfEntry?.let { ShPerfB.perf(arrayOf<Any?>(prefix), this, it, false, 4,
        arrayOf<Class<*>>(String::class.java), CcmsApmConfig.CustomDashboardMonitor::class.java) }
    // The hook returns an array: element 0 says whether it handled the call and element 1 holds
    // the result. With perfEntry null the hook is skipped.
    if (perfA != null && perfA[0] as Boolean) {
      return perfA[1] as CcmsApmConfig.CustomDashboardMonitor
    }
    val customDashboardMonitor = CcmsApmConfig.CustomDashboardMonitor()

    customDashboardMonitor.sampleRates = mutableListOf<CcmsApmConfig.CustomDashboardMonitor.EventTypeRate>().apply {
            // A missing count becomes 0, so the list comes back empty rather than null.
            val sampleRatesSize = CacheCountReader.read(b.a(prefix), sampleRates, CacheHelper, 0) ?: 0
            // Indices run from 0 up to one below the count, so a count of 3 loads elements 0, 1
            // and 2.
            repeat(sampleRatesSize) { index ->
              add(EventTypeRateCache.load("${prefix}_${sampleRates}_$index"))
            }
          }

    return customDashboardMonitor
  }

  fun save(customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor, prefix: String = "") {
    if (ShPerfA.perf(arrayOf<Any?>(customDashboardMonitor, prefix), this, perfEntry, false, 6,
        arrayOf<Class<*>>(CcmsApmConfig.CustomDashboardMonitor::class.java, String::class.java),
        Void.TYPE).on) {
        return
    }

    // A null list is stored as a count of 0, and no elements are written.
    val sampleRatesSize = customDashboardMonitor.sampleRates?.size ?: 0
    CacheHelper.encode("$prefix$sampleRates", sampleRatesSize)
    customDashboardMonitor.sampleRates?.forEachIndexed { index, value ->
      EventTypeRateCache.save(value, IndexedKeyBuilder.build(f.a(prefix, '_'), sampleRates, '_', index))
    }

  }

  /**
   * Hook target; null turns the hook off in load, but save still passes it to ShPerfA.perf.
   */
  @JvmField
  var perfEntry: IAFz3z? = null
}
