/*
 * Persists one crash-protection rule (CcmsApmConfig.CrashProtectConfig.CrashInfo) as twelve
 * separate cache entries through CacheHelper and rebuilds it from them. Each field gets its own
 * key, built by putting the caller's prefix in front of one of the constant key names, so rules
 * stored under different prefixes do not share entries. load and save walk the same twelve keys in
 * the same order. Both methods first let a perf hook on perfEntry handle the call entirely.
 */
package com.dalveren.luban.ccms.caches.CrashProtectConfig.CrashInfo

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

object CrashInfoCache {

  /**
   * Key names are kept without a prefix; load and save build the real key as prefix plus name, so
   * prefix "rule_0_" gives "rule_0_CrashInfo_minVersion".
   */
  val minVersion = "CrashInfo_minVersion"

  val maxVersion = "CrashInfo_maxVersion"

  val id = "CrashInfo_id"

  val message = "CrashInfo_message"

  val topNLineToMatch = "CrashInfo_topNLineToMatch"

  val stackInfoMD5 = "CrashInfo_stackInfoMD5"

  val crashCountThreshold = "CrashInfo_crashCountThreshold"

  val crashTimeInterval = "CrashInfo_crashTimeInterval"

  val protectType = "CrashInfo_protectType"

  val matchLineNum = "CrashInfo_matchLineNum"

  val processNames = "CrashInfo_processNames"

  val recursivelySearch = "CrashInfo_recursivelySearch"

  @Suppress("ComplexMethod")
  fun load(prefix: String = ""): CcmsApmConfig.CrashProtectConfig.CrashInfo {
    // The perf hook may take over this call and supply the result
    val perfA = ShPerfA.perf(arrayOf<Any?>(prefix), this, perfEntry, false, 15,
        arrayOf<Class<*>>(String::class.java), CcmsApmConfig.CrashProtectConfig.CrashInfo::class.java)
    // When the hook reports on, no cache entry is read, and its result is cast to CrashInfo; a
    // result of another type throws ClassCastException.
    if (perfA.on) {
      return perfA.result as CcmsApmConfig.CrashProtectConfig.CrashInfo
    }
    val crashInfo = CcmsApmConfig.CrashProtectConfig.CrashInfo()
    // Each decode gets the field of the freshly built object as its default, so a missing key
    // keeps the class default; a null return falls back to 0, an empty string or false instead.
    crashInfo.minVersion = CacheHelper.decodeLong("$prefix$minVersion", crashInfo.minVersion) ?: 0
    crashInfo.maxVersion = CacheHelper.decodeLong("$prefix$maxVersion", crashInfo.maxVersion) ?: 0
    crashInfo.id = CacheHelper.decodeString("$prefix$id", crashInfo.id) ?: ""
    crashInfo.message = CacheHelper.decodeString("$prefix$message", crashInfo.message) ?: ""
    crashInfo.topNLineToMatch = CacheHelper.decodeInt("$prefix$topNLineToMatch", crashInfo.topNLineToMatch) ?: 0
    crashInfo.stackInfoMD5 = CacheHelper.decodeString("$prefix$stackInfoMD5", crashInfo.stackInfoMD5) ?: ""
    crashInfo.crashCountThreshold = CacheHelper.decodeInt("$prefix$crashCountThreshold", crashInfo.crashCountThreshold) ?: 0
    crashInfo.crashTimeInterval = CacheHelper.decodeLong("$prefix$crashTimeInterval", crashInfo.crashTimeInterval) ?: 0
    crashInfo.protectType = CacheHelper.decodeInt("$prefix$protectType", crashInfo.protectType) ?: 0
    crashInfo.matchLineNum = CacheHelper.decodeBoolean("$prefix$matchLineNum", crashInfo.matchLineNum) ?: false
    crashInfo.processNames = CacheHelper.decodeString("$prefix$processNames", crashInfo.processNames) ?: ""
    crashInfo.recursivelySearch = CacheHelper.decodeBoolean("$prefix$recursivelySearch", crashInfo.recursivelySearch) ?: false
    return crashInfo
  }

  fun save(crashInfo: CcmsApmConfig.CrashProtectConfig.CrashInfo, prefix: String = "") {
    // The hook takes over save only when perfEntry is non-null and the on check passes; perf then
    // runs in place of the writes.
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(crashInfo, prefix), this, perfEntry, false, 17,
            arrayOf<Class<*>>(CcmsApmConfig.CrashProtectConfig.CrashInfo::class.java, String::class.java),
            Void.TYPE)) {
      ShPerfC.perf(arrayOf<Any?>(crashInfo, prefix), this, perfEntry, false, 17,
          arrayOf<Class<*>>(CcmsApmConfig.CrashProtectConfig.CrashInfo::class.java, String::class.java),
          Void.TYPE)
      return
    }
    // Every field is written, including zeros and empty strings, so the values under these keys
    // are overwritten as a set.
    CacheHelper.encode("$prefix$minVersion", crashInfo.minVersion)
    CacheHelper.encode("$prefix$maxVersion", crashInfo.maxVersion)
    CacheHelper.encode("$prefix$id", crashInfo.id)
    CacheHelper.encode("$prefix$message", crashInfo.message)
    CacheHelper.encode("$prefix$topNLineToMatch", crashInfo.topNLineToMatch)
    CacheHelper.encode("$prefix$stackInfoMD5", crashInfo.stackInfoMD5)
    CacheHelper.encode("$prefix$crashCountThreshold", crashInfo.crashCountThreshold)
    CacheHelper.encode("$prefix$crashTimeInterval", crashInfo.crashTimeInterval)
    CacheHelper.encode("$prefix$protectType", crashInfo.protectType)
    CacheHelper.encode("$prefix$matchLineNum", crashInfo.matchLineNum)
    CacheHelper.encode("$prefix$processNames", crashInfo.processNames)
    CacheHelper.encode("$prefix$recursivelySearch", crashInfo.recursivelySearch)
  }

  /**
   * Hook target for every perf call; while it is null, save skips its hook and always writes.
   */
  @JvmField
  var perfEntry: IAFz3z? = null
}
