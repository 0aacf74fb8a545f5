/*
 * Reads and writes the leak-monitor settings as three keyed values through CacheHelper. Each key
 * is the caller's prefix joined to a fixed name. load builds a fresh Leak object and fills it from
 * storage, and save writes its three fields under the same keys, so the key names in both must
 * match for a value to round-trip. Both methods first offer the call to the perf entry and skip
 * storage when it takes over.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Leak

import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

object LeakCache {
    @JvmField
    var perfEntry: IAFz3z? = null

    val sampleRate        = "Leak_sampleRate"
    val maxDetectedCount  = "Leak_maxDetectedCount"
    val sampleInterval    = "Leak_sampleInterval"

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Leak {
        // The perf hook may take over the call and supply the result itself
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(prefix), this, perfEntry, false, 6,
            arrayOf<Class<*>>(String::class.java), CcmsApmConfig.KoomMonitor.Leak::class.java)
        if (model.on) return model.result as CcmsApmConfig.KoomMonitor.Leak
        val leak = CcmsApmConfig.KoomMonitor.Leak()
        // The prefix is joined with no separator, so prefix "a" reads "aLeak_sampleRate" and an
        // empty prefix reads "Leak_sampleRate". The fresh object's own value is passed as the
        // default, and a null decode becomes 0.
        leak.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, leak.sampleRate) ?: 0
        leak.maxDetectedCount = CacheHelper.decodeInt(prefix + maxDetectedCount, leak.maxDetectedCount) ?: 0
        leak.sampleInterval = CacheHelper.decodeLong(prefix + sampleInterval, leak.sampleInterval) ?: 0L

        return leak
    }

    fun save(leak: CcmsApmConfig.KoomMonitor.Leak, prefix: String = "") {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(leak, prefix), this, perfEntry, false, 8,
                arrayOf<Class<*>>(CcmsApmConfig.KoomMonitor.Leak::class.java, String::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(leak, prefix), this, perfEntry, false, 8,
                arrayOf<Class<*>>(CcmsApmConfig.KoomMonitor.Leak::class.java, String::class.java), Void.TYPE)
            return
        }
        CacheHelper.encode(prefix + sampleRate, leak.sampleRate)
        CacheHelper.encode(prefix + maxDetectedCount, leak.maxDetectedCount)
        CacheHelper.encode(prefix + sampleInterval, leak.sampleInterval)
    }
}
