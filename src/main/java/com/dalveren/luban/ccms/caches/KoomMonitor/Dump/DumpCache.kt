/*
 * Saves a Dump config as flat CacheHelper entries and rebuilds it from them. save and load share
 * the key names in the fields, each joined to the same optional prefix, so a config saved under a
 * prefix is read back only with that prefix. The whitelist is stored as a count entry plus one
 * string entry per element.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Dump

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DumpCache {
    val dumpOn: String = "Dump_dumpOn"
    val sampleRate: String = "Dump_sampleRate"
    val dumpPeriodPerVersion: String = "Dump_dumpPeriodPerVersion"
    val dumpMaxCountPerVersion: String = "Dump_dumpMaxCountPerVersion"
    val sampleWhiteList: String = "Dump_sampleWhiteList"

    /**
     * Each scalar field starts from a fresh Dump()'s value, which is passed as the decode default.
     * A null decode result falls back to false, 0 or 0L instead.
     */
    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Dump {
        val dumpConfig = CcmsApmConfig.KoomMonitor.Dump()
        dumpConfig.dumpOn = CacheHelper.decodeBoolean(prefix + DumpCache.dumpOn, dumpConfig.dumpOn) ?: false
        dumpConfig.sampleRate = CacheHelper.decodeInt(prefix + DumpCache.sampleRate, dumpConfig.sampleRate) ?: 0
        dumpConfig.dumpPeriodPerVersion = CacheHelper.decodeLong(prefix + DumpCache.dumpPeriodPerVersion, dumpConfig.dumpPeriodPerVersion) ?: 0L
        dumpConfig.dumpMaxCountPerVersion = CacheHelper.decodeInt(prefix + DumpCache.dumpMaxCountPerVersion, dumpConfig.dumpMaxCountPerVersion) ?: 0
        val list = mutableListOf<String>()
        // The list size is stored under the plain key, each element under "<prefix>_<key>_<index>"
        val count = CacheHelper.decodeInt(prefix + DumpCache.sampleWhiteList, 0) ?: 0
        // Only count elements are read. With prefix "a" and count 2, the keys read are
        // "a_Dump_sampleWhiteList_0" and "a_Dump_sampleWhiteList_1", and a missing element becomes
        // an empty string.
        for (index in 0 until count) {
            val v = CacheHelper.decodeString("${prefix}_${DumpCache.sampleWhiteList}_$index", "") ?: ""
            list.add(v)
        }
        dumpConfig.sampleWhiteList = list

        return dumpConfig
    }

    fun save(dump: CcmsApmConfig.KoomMonitor.Dump, prefix: String = "") {
        CacheHelper.encode(prefix + DumpCache.dumpOn, dump.dumpOn)
        CacheHelper.encode(prefix + DumpCache.sampleRate, dump.sampleRate)
        CacheHelper.encode(prefix + DumpCache.dumpPeriodPerVersion, dump.dumpPeriodPerVersion)
        CacheHelper.encode(prefix + DumpCache.dumpMaxCountPerVersion, dump.dumpMaxCountPerVersion)
        // A null whitelist is stored as count 0, so load returns an empty list, not null. Elements
        // left over from an earlier, longer save stay stored but are never read past the count.
        CacheHelper.encode(prefix + DumpCache.sampleWhiteList, dump.sampleWhiteList?.size ?: 0)
        dump.sampleWhiteList?.let {
            var index = 0
            for (s in it) {
                CacheHelper.encode("${prefix}_${DumpCache.sampleWhiteList}_$index", s)
                index++
            }
        }
    }
}
