/*
 * Wraps a CpuInfo as reportable data sent only as protobuf. getPbData builds a Data message from
 * an AndroidCpu common header and a Metric. The JSON path always yields null.
 */
package com.dalveren.luban.module.cpu.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class CpuPbInfo(val cpuInfo: CpuInfo) : ReportableData {

  override suspend fun getJsonData(): String? {
    return mapToJsonData()
  }

  override fun getData(): ReportData? = cpuInfo

  override suspend fun getPbData(): DataOuterClass.Data? {
    return mapToPbData()
  }

  override fun reportUrl(): String {
    return super.reportUrl()
  }

  override fun taskName(): String {
    return "Cpu-Monitor"
  }

  override suspend fun mapToJsonData(): String? {
    // There is no JSON form, so getJsonData also returns null.
    return null
  }

  override suspend fun mapToPbData(): DataOuterClass.Data? {
    // Any Throwable raised while building the message gives null instead of a message.
    return try {
      val common =
          CommonInfo()
              .setPointId(CommonInfo.PointId.AndroidCpu)
              .toPBCommonInfo()
      // Slots map as follows: value0 appTime, value1 deviceCpu, value2 appCpu, value3 launchType
      // as a double (a launchType of 2 is sent as 2.0), dimension0 threadInfo and dimension1
      // runnableInfo.
      val metric =
          DataOuterClass.Metric
              .newBuilder()
              .setEventType(cpuInfo.eventType)
              .setValue0(cpuInfo.appTime)
              .setValue1(cpuInfo.deviceCpu)
              .setValue2(cpuInfo.appCpu)
              .setValue3(cpuInfo.launchType.toDouble())
              .setDimension0(cpuInfo.threadInfo)
              .setDimension1(cpuInfo.runnableInfo)
              .build()
      DataOuterClass.Data
          .newBuilder()
          .setMetric(metric)
          .setCommon(common)
          .build()
    } catch (t: Throwable) {
      null
    }
  }

  override val isHTTPData: Boolean = false

  /**
   * Marks this data as protobuf, not HTTP data.
   */
  override val isPbData: Boolean = true
}
