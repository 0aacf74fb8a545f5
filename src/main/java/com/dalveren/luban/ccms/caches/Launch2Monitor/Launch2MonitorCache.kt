/*
 * Stores the Launch2Monitor settings in CacheHelper as one value per scalar field, plus an indexed
 * series for each of the two string lists. load rebuilds a fresh Launch2Monitor from these keys
 * and save writes them, so the key names and list layout in both methods must stay matched for a
 * saved object to read back the same. As in the other caches, a perf entry may handle either call
 * before storage is touched, through ShPerfA for load and ShPerfC for save.
 */
package com.dalveren.luban.ccms.caches.Launch2Monitor

import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

object Launch2MonitorCache {
    @JvmField
    var perfEntry: IAFz3z? = null

    val sampleRate           = "Launch2Monitor_sampleRate"
    val sampleWhiteList      = "Launch2Monitor_sampleWhiteList"
    val sampleRateExtra1     = "Launch2Monitor_sampleRateExtra1"
    val sampleRateExtra2     = "Launch2Monitor_sampleRateExtra2"
    val sampleRateLiveStream = "Launch2Monitor_sampleRateLiveStream"
    val sampleRateDebug      = "Launch2Monitor_sampleRateDebug"
    val delayTime            = "Launch2Monitor_delayTime"
    val enableLaunchTypeFor34 = "Launch2Monitor_enableLaunchTypeFor34"
    val prefetchMessageFor34  = "Launch2Monitor_prefetchMessageFor34"
    val activityBlackList     = "Launch2Monitor_activityBlackList"
    val extraSampleRate         = "Launch2Monitor_extraSampleRate"
    val extraMaxSize         = "Launch2Monitor_extraMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.Launch2Monitor {
        // The perf hook may take over the call and supply the result itself
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(prefix), this, perfEntry, false, 15,
            arrayOf<Class<*>>(String::class.java), CcmsApmConfig.Launch2Monitor::class.java)
        if (model.on) return model.result as CcmsApmConfig.Launch2Monitor
        val launch2Monitor = CcmsApmConfig.Launch2Monitor()
        // Each scalar is read under prefix plus key, with the fresh object's own value passed as
        // the default. A null result becomes 0, 0L or false.
        launch2Monitor.sampleRate = CacheHelper.decodeInt(prefix + sampleRate, launch2Monitor.sampleRate) ?: 0
        // List entries are stored as a count under the base key and one value per "<prefix>_<key>_<index>"
        launch2Monitor.sampleWhiteList = ArrayList<String>().apply {
            // The count defaults to 0, so a list that was never saved loads as an empty list,
            // never null.
            val size = CacheHelper.decodeInt(prefix + sampleWhiteList, 0) ?: 0
            for (i in 0 until size) {
                // Element keys put an underscore before and between the parts, unlike the count
                // key. With prefix "p" and index 2 this reads
                // "p_Launch2Monitor_sampleWhiteList_2", and with an empty prefix the first element
                // is "_Launch2Monitor_sampleWhiteList_0". A missing element becomes an empty
                // string, so the list still gets exactly size entries.
                add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$i", "") ?: "")
            }
        }
        launch2Monitor.sampleRateExtra1 = CacheHelper.decodeInt(prefix + sampleRateExtra1, launch2Monitor.sampleRateExtra1) ?: 0
        launch2Monitor.sampleRateExtra2 = CacheHelper.decodeInt(prefix + sampleRateExtra2, launch2Monitor.sampleRateExtra2) ?: 0
        launch2Monitor.sampleRateLiveStream = CacheHelper.decodeInt(prefix + sampleRateLiveStream, launch2Monitor.sampleRateLiveStream) ?: 0
        launch2Monitor.sampleRateDebug = CacheHelper.decodeInt(prefix + sampleRateDebug, launch2Monitor.sampleRateDebug) ?: 0
        launch2Monitor.delayTime = CacheHelper.decodeLong(prefix + delayTime, launch2Monitor.delayTime) ?: 0L
        launch2Monitor.enableLaunchTypeFor34 = CacheHelper.decodeBoolean(prefix + enableLaunchTypeFor34, launch2Monitor.enableLaunchTypeFor34) ?: false
        launch2Monitor.prefetchMessageFor34 = CacheHelper.decodeBoolean(prefix + prefetchMessageFor34, launch2Monitor.prefetchMessageFor34) ?: false
        launch2Monitor.activityBlackList = ArrayList<String>().apply {
            val size = CacheHelper.decodeInt(prefix + activityBlackList, 0) ?: 0
            for (i in 0 until size) {
                add(CacheHelper.decodeString("${prefix}_${activityBlackList}_$i", "") ?: "")
            }
        }
        launch2Monitor.extraSampleRate = CacheHelper.decodeInt(prefix + extraSampleRate, launch2Monitor.extraSampleRate) ?: 0
        launch2Monitor.extraMaxSize = CacheHelper.decodeInt(prefix + extraMaxSize, launch2Monitor.extraMaxSize) ?: 0

        return launch2Monitor
    }

    fun save(launch2Monitor: CcmsApmConfig.Launch2Monitor, prefix: String = "") {
        // ShPerfC is asked first through checkNotNull and on, and only then is ShPerfC.perf called
        // with the same arguments. If either check fails, the fields are written to storage
        // instead.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(launch2Monitor, prefix), this, perfEntry, false, 17,
                arrayOf<Class<*>>(CcmsApmConfig.Launch2Monitor::class.java, String::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(launch2Monitor, prefix), this, perfEntry, false, 17,
                arrayOf<Class<*>>(CcmsApmConfig.Launch2Monitor::class.java, String::class.java), Void.TYPE)
            return
        }
        CacheHelper.encode(prefix + sampleRate, launch2Monitor.sampleRate)
        // A null list is saved as count 0 with no elements, so it loads back as an empty list.
        // Elements beyond a smaller new count stay in storage, but load stops reading at the
        // count.
        CacheHelper.encode(prefix + sampleWhiteList, launch2Monitor.sampleWhiteList?.size ?: 0)
        launch2Monitor.sampleWhiteList?.forEachIndexed { index, str -> CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", str) }
        CacheHelper.encode(prefix + sampleRateExtra1, launch2Monitor.sampleRateExtra1)
        CacheHelper.encode(prefix + sampleRateExtra2, launch2Monitor.sampleRateExtra2)
        CacheHelper.encode(prefix + sampleRateLiveStream, launch2Monitor.sampleRateLiveStream)
        CacheHelper.encode(prefix + sampleRateDebug, launch2Monitor.sampleRateDebug)
        CacheHelper.encode(prefix + delayTime, launch2Monitor.delayTime)
        CacheHelper.encode(prefix + enableLaunchTypeFor34, launch2Monitor.enableLaunchTypeFor34)
        CacheHelper.encode(prefix + prefetchMessageFor34, launch2Monitor.prefetchMessageFor34)
        // This uses the same count-then-elements layout as the white list, and the element keys
        // must match the pattern load builds.
        CacheHelper.encode(prefix + activityBlackList, launch2Monitor.activityBlackList?.size ?: 0)
        launch2Monitor.activityBlackList?.forEachIndexed { index, str -> CacheHelper.encode("${prefix}_${activityBlackList}_$index", str) }
        CacheHelper.encode(prefix + extraSampleRate, launch2Monitor.extraSampleRate)
        CacheHelper.encode(prefix + extraMaxSize, launch2Monitor.extraMaxSize)
    }

}
