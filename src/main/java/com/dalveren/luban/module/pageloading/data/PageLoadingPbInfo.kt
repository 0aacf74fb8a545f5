/*
 * Converts a PageLoadingInfo into a protobuf Data message for reporting. Timings, detection
 * fields, page names and the original image go into fixed metric slots, and a common block carries
 * the page-loading point id and the config version. Only the protobuf path produces data; JSON
 * always yields null.
 */
package com.dalveren.luban.module.pageloading.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class PageLoadingPbInfo(
  val pageloadingInfo: PageLoadingInfo
): ReportableData {
  override suspend fun mapToPbData(): DataOuterClass.Data? {
    // Any failure while building, including one from getExtraInfoWithSample, returns null instead
    // of propagating.
    try {
      // Slot mapping: value2 is the load time, value13 is detectionEndType and value17 is
      // imageDetectionAlgorithm; dimension0 and dimension1 are the from and to pages, and
      // dimension4 is originalImage. Numeric fields are widened to Double.
      val metric = DataOuterClass.Metric.newBuilder()
        .setEventType(pageloadingInfo.eventType)
        .setValue2(pageloadingInfo.bizBizLoadTime.toDouble())
        .setValue13(pageloadingInfo.detectionEndType.toDouble())
        .setValue17(pageloadingInfo.imageDetectionAlgorithm.toDouble())
        .setDimension0(pageloadingInfo.fromPage)
        .setDimension1(pageloadingInfo.toPage)
        .setDimension4(pageloadingInfo.originalImage)
        .setExtra(pageloadingInfo.getExtraInfoWithSample())
        .build()

      return DataOuterClass.Data.newBuilder()
        .setMetric(metric)
        .setCommon(CommonInfo()
          .setPointId(CommonInfo.PointId.AndroidPageLoading)
          .updateCcmsVersion()
          .toPBCommonInfo())
        .build()
    } catch (error: Throwable) {
      return null
    }
  }

  override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

  override suspend fun getJsonData(): String? = mapToJsonData()

  override suspend fun mapToJsonData(): String? = null

  override val isHTTPData: Boolean = false

  override val isPbData: Boolean = true

  override fun taskName() = "PAGE_LOADING"

  /**
   * Returns the wrapped info, not this wrapper.
   */
  override fun getData(): ReportData = pageloadingInfo
}
