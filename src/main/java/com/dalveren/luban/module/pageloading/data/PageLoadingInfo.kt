/*
 * Holds one page-loading measurement: timings, page names and detection results, plus detection
 * settings derived from a config shared by all instances. Each derived setting uses the entry for
 * pageId or toPage first, then the config-wide value, then a default config object, so pageId and
 * toPage should be set before those settings are read. Its own report methods return no JSON or
 * protobuf data; PageLoadingPbInfo builds the protobuf report from an instance.
 */
package com.dalveren.luban.module.pageloading.data

import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.api.pageloading.PageLoadingBase
import com.dalveren.luban.ccms.CcmsConfig.ExtraConfigProvider
import com.dalveren.luban.ccms.CcmsConfig.PageConfig
import com.dalveren.luban.ccms.CcmsConfig.PageConfig.MainColorConfig
import com.dalveren.luban.ccms.CcmsConfig.PageConfig.SegConfig
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.lazy.LazyUtils

data class PageLoadingInfo(
  val eventType: Int = 1006
): PageLoadingBase(), ReportableData {

  var hasReported = false

  companion object {
    /**
     * Shared by every instance; when null, each derived setting falls back to default-constructed
     * config values.
     */
    var ccmsConfig: PageConfig? = null

    var isNewDetectMethod = false
  }

  var bizBizLoadTime = 0L
  var bizEndTime = 0L
  var bizStartTime = 0L
  var techEndTime = 0L
  var techStartTime = 0L

  var detectionEndType = 3

  var imageDetectionAlgorithm = 0

  var fromPage = ""
  var toPage = ""

  var pageId = ""
  var hashCode = 0
  var numberOfColors = 0.0
  var mainColorRatio = 0.0

  val mainColorThreshold by LazyUtils.createLazy {
    // associate keeps the last value when two entries share a key.
    val mainColorDict = ccmsConfig?.mainColor?.colorEntries?.associate {
      it.key to it.value
    }
    // Example: entries {"home" to 0.8} with pageId "home" give 0.8; any other pageId gives the
    // config threshold, or the MainColorConfig default when no config is set.
    mainColorDict?.get(pageId) ?: ccmsConfig?.mainColor?.threshold ?: MainColorConfig().threshold
  }

  /**
   * Each seg count is resolved in the same order: the pageId entry, then defaultSegConfig, then a
   * new SegConfig.
   */
  val widthSegCount by LazyUtils.createLazy {
    (ccmsConfig?.segConfigs?.get(pageId)?: ccmsConfig?.defaultSegConfig ?: SegConfig()).widthSegCount
  }
  val heightSegCount by LazyUtils.createLazy {
    (ccmsConfig?.segConfigs?.get(pageId)?: ccmsConfig?.defaultSegConfig ?: SegConfig()).heightSegCount
  }
  val miniValidCount by LazyUtils.createLazy {
    (ccmsConfig?.segConfigs?.get(pageId)?: ccmsConfig?.defaultSegConfig ?: SegConfig()).miniValidCount
  }

  val isWhitePage by LazyUtils.createLazy {
    // Substring match: toPage "order/detail" matches a whitePages entry "order"; a blank toPage or
    // a missing config is never a white page.
    toPage.isNotBlank() && ccmsConfig?.whitePages?.any { toPage.contains(it) } == true
  }
  val maxTryCount by LazyUtils.createLazy {
    if (isWhitePage) {
      (ccmsConfig ?: PageConfig()).whiteMaxTryCount
    } else {
      (ccmsConfig ?: PageConfig()).maxTryCount
    }
  }

  var tryDetectCount = 0

  var originalImage = ""

  val screenshotIsSampled by LazyUtils.createLazy {
    if (isWhitePage) {
      val sampleRate = (ccmsConfig ?: PageConfig()).whitePageSampleRate
      // A rate of 100 or more always samples and a rate of 0 or less never does; between them the
      // result is i.b(100) < sampleRate.
      sampleRate >= 100 || sampleRate > 0 && i.b(100) < sampleRate
    } else {
      val sampleRate = (ccmsConfig ?: PageConfig()).sampleRate
      sampleRate >= 100 || sampleRate > 0 && i.b(100) < sampleRate
    }
  }


  override fun taskName() = "PAGE_LOADING"

  override suspend fun getJsonData(): String? {
    return mapToJsonData()
  }

  override suspend fun getPbData(): DataOuterClass.Data? {
    return mapToPbData()
  }

  override suspend fun mapToJsonData(): String? {
    return null
  }

  override suspend fun mapToPbData(): DataOuterClass.Data? {
    return null
  }

  /**
   * Both flags are false, matching the null returns above.
   */
  override val isHTTPData: Boolean = false

  override val isPbData: Boolean = false

  override fun getData(): ReportData? {
    return null
  }

  override val extraConfig: ExtraConfig
    get() = ExtraConfigProvider.get()

  override fun toString(): String {
    return "\n PageLoadingInfo(eventType=$eventType," +
      "\n bizBizLoadTime=$bizBizLoadTime," +
      "\n detectionEndType=$detectionEndType," +
      "\n imageDetectionAlgorithm=$imageDetectionAlgorithm," +
      "\n fromPage='$fromPage'," +
      "\n toPage='$toPage')"
  }

  /**
   * Only eventType is compared, so instances with different timings or pages are equal; hashCode
   * agrees by returning eventType.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PageLoadingInfo) return false

    if (eventType != other.eventType) return false

    return true
  }

  override fun hashCode(): Int {
    return eventType
  }
}
