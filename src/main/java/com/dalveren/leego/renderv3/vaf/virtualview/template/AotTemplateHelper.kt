/*
 * Looks up precomputed (AOT) template properties and template info for a bundle through the
 * wrapper set by init. A result is returned only when the template's MD5 recorded in the bundle
 * context equals the entry's file MD5. After each lookup, a finally block records a hit or miss,
 * but only if the entry's aotType matches the kind requested. Per-bundle counters and
 * DREMonitor.aotHitMap are updated when debug is on, and trackAotHit is called when hit monitoring
 * is enabled. Until init supplies a wrapper, every lookup returns null and nothing is tracked.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.DREMonitor
import com.dalveren.leego.adapter.tracker.isAotHitMonitorEnable
import com.dalveren.leego.adapter.tracker.trackAotHit
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.render.common.AotType
import com.dalveren.leego.render.common.IAotEntry
import com.dalveren.leego.render.common.IAotEntryWrapper
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import java.util.concurrent.ConcurrentHashMap

object AotTemplateHelper {

  /**
   * Mutable counters for one bundle, changed only while holding this instance's lock in doTrack.
   */
  data class HitCount(var hitCount: Int, var totalCount: Int)

  /**
   * Keyed by bundle name; filled only while debugging is enabled, so getHitRate returns null
   * otherwise.
   */
  private val hitRateMonitor by lazy { ConcurrentHashMap<String, HitCount>() }

  /**
   * A non-null hit counts as a hit. For example, three hits in four calls make getHitRate return
   * (3, 4, 0.75).
   */
  private fun doTrack(hit: Any?, bundleName: String, type: String, entry: IAotEntry?, context: VafContext) {
    val isHit = hit != null

    if (DREDebugUtil.enable) {
      val hitCount = hitRateMonitor.getOrPut(bundleName) { HitCount(0, 0) }
      synchronized(hitCount) {
        if (isHit) hitCount.hitCount += 1
        hitCount.totalCount += 1
      }
      DREMonitor.aotHitMap[type] = isHit
    }

    if (isAotHitMonitorEnable) {
      trackAotHit(
        type,
        bundleName,
        context.vvBundleContext.dreVersionCode,
        isHit
      )
    }
  }

  @JvmStatic
  fun getAotProperty(context: VafContext, type: String): PropertyCollection? {
    val bundleName = context.vvBundleContext.dreBundleName
    var entry: IAotEntry? = null
    // Only a successfully returned collection counts as a hit
    var result: PropertyCollection? = null
    try {
      entry = aotEntryWrapper?.get(bundleName)
      val cacheMD5 = context.vvBundleContext?.templateMD5?.get(type)
      // When neither side has an MD5 (null == null), the lookup still proceeds.
      if (cacheMD5 == entry?.getFileMd5(type)) {
        // A value of another type becomes null through as? and is tracked as a miss.
        result = entry?.getAotProperty(type) as? PropertyCollection
        // The finally block runs after result is assigned, so tracking sees the returned value.
        return result
      } else if (DREDebugUtil.enable) {
        // TODO: MD5 mismatched
      }
      return null
    } finally {
      // Missing entries and entries of another aotType are not counted at all.
      if (entry?.aotType == AotType.Property) {
        doTrack(result, bundleName, type, entry, context)
      }
    }
  }

  @JvmStatic
  fun getAotTplInfo(context: VafContext, type: String): GXTemplateInfo? {
    val bundleName = context.vvBundleContext.dreBundleName
    var entry: IAotEntry? = null
    // Only a successfully returned template info counts as a hit
    var result: GXTemplateInfo? = null
    try {
      entry = aotEntryWrapper?.get(bundleName)
      val cacheMD5 = context.vvBundleContext?.templateMD5?.get(type)
      if (cacheMD5 == entry?.getFileMd5(type)) {
        result = entry?.getAotTplInfo(type) as? GXTemplateInfo
        return result
      } else if (DREDebugUtil.enable) {
        // TODO: MD5 mismatched
      }
      return null
    } finally {
      // Same rule as the property lookup, but only TemplateInfo entries are counted.
      if (entry?.aotType == AotType.TemplateInfo) {
        doTrack(result, bundleName, type, entry, context)
      }
    }
  }

  fun getHitRate(moduleName: String): Triple<Int, Int, Float>? {
    val hitCount = hitRateMonitor[moduleName]
    // An unknown module or a zero total returns null, which also avoids dividing by zero.
    if (hitCount == null || hitCount.totalCount == 0) {
      return null
    }
    return Triple(
      hitCount.hitCount,
      hitCount.totalCount,
      hitCount.hitCount.toFloat() / hitCount.totalCount
    )
  }

  /**
   * Returns the raw entry without the MD5 check or any tracking.
   */
  fun getAotEntry(moduleName: String): IAotEntry? {
    return aotEntryWrapper?.get(moduleName)
  }

  private var aotEntryWrapper: IAotEntryWrapper? = null

  fun init(aotEntryWrapper: IAotEntryWrapper?) {
    this.aotEntryWrapper = aotEntryWrapper
  }

}
