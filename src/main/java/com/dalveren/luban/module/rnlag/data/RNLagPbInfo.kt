/*
 * Adapts an RNLagInfo for protobuf reporting. It is marked protobuf-only: isPbData is true,
 * isHTTPData is false and mapToJsonData returns null. reportUrl defers to the interface default.
 * mapToPbData copies the lag fields into numbered value and dimension slots of a Metric, adds a
 * CommonInfo with the JSFluency point id and the record's dreVersion, and wraps both in a Data
 * message.
 */
package com.dalveren.luban.module.rnlag.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class RNLagPbInfo(
  val lagInfo: RNLagInfo,
) : ReportableData {
  override fun taskName(): String = "RNLag"
  override suspend fun getJsonData(): String? = mapToJsonData()
  override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()
  /**
   * Fixed values, unlike the computed isHTTPData of RnCrash2Info.
   */
  override val isHTTPData: Boolean = false
  override val isPbData: Boolean = true
  override fun reportUrl(): String = super.reportUrl()
  /**
   * Returns the wrapped RNLagInfo itself.
   */
  override fun getData(): ReportData? = lagInfo
  override fun onPreReport() {
    super.onPreReport()
  }

  override fun toString(): String = "RNLagInfo(lagInfo=$lagInfo)"

  override suspend fun mapToPbData(): DataOuterClass.Data? {
    // Generated protobuf setters reject null. A null pageId, uiStack, dropFrames or
    // dropFramesOverall is therefore sent as an empty string, the protobuf default.
    return try {
      // Long and Int fields are widened to Double for the value slots. The overall Double
      // durations go into dimensions through Kotlin toString, so 1250.0 becomes "1250.0". fromPage
      // is non-null and goes in unchanged.
      val metric = DataOuterClass.Metric.newBuilder()
        .setEventType(lagInfo.eventType)
        .setDimension0(lagInfo.pageId ?: "")
        .setValue0(lagInfo.jsAvgFps)
        .setValue1(lagInfo.jsMaxFps)
        .setValue2(lagInfo.jsMinFps)
        .setValue6(lagInfo.total4PlusFrameStutters.toDouble())
        .setValue21(lagInfo.refreshRate.toDouble())
        .setValue26(lagInfo.beyondDrop3DurationScrolling.toDouble())
        .setValue27(lagInfo.totalDurationScrolling.toDouble())
        .setValue28(lagInfo.firstScrollTime)
        .setDimension3(lagInfo.uiStack ?: "")
        .setDimension4(lagInfo.dropFrames ?: "")
        .setDimension12(lagInfo.dropFramesOverall ?: "")
        .setDimension13(lagInfo.beyondDrop3DurationOverall.toString())
        .setDimension14(lagInfo.totalDuration.toString())
        .setDimension15(lagInfo.fromPage)
        .setExtra(lagInfo.getExtraInfoWithSample())
        .build()
      // The point id marks this metric as JS fluency data.
      val commonInfo = CommonInfo()
        .setPointId(CommonInfo.PointId.JSFluency)
        .resetDreVersion(lagInfo.dreVersion)
        .toPBCommonInfo()
      DataOuterClass.Data.newBuilder()
        .setMetric(metric)
        .setCommon(commonInfo)
        .build()
    } catch (e: Throwable) {
      // Any throwable while building, including from getExtraInfoWithSample or the CommonInfo
      // conversion, gives null instead of propagating.
      null
    }
  }

  override suspend fun mapToJsonData(): String? {
    return null
  }
}
