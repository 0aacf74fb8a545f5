/*
 * Turns one page's power measurements into a protobuf record for the power-monitor task, using the
 * protobuf path only, since the JSON mapping returns null. mapToPbData pairs a CommonInfo tagged
 * AndroidPower with a Metric of event type 1030. The Metric's sixteen numeric slots hold flags,
 * durations, counts, CPU and battery values. Its dimensions hold the page id and the power and
 * monitor-on sub-objects as JSON. If anything throws while these are built, the result is null
 * instead of a Data.
 */
package com.dalveren.luban.module.power.data

import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.common.model.PbJsonModel
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.module.power.business.metric.PageMetric

data class PowerMetricPbInfo(
    val metric: PageMetric
) : PbJsonModel {

    override fun taskName(): String {
        return "power-monitor"
    }

    /**
     * The PageMetric passed in is handed back unchanged as the report data.
     */
    override fun getData(): ReportData =
        metric

    override fun isHTTPData(): Boolean =
        false

    override fun isPbData(): Boolean =
        true

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun mapToPbData(): Data? {
        return try {
            val commonInfo =
                CommonInfo().setPointId(CommonInfo.PointId.AndroidPower)
                    .toPBCommonInfo()

            // This local shadows the metric property, and setMetric below receives the built
            // message; the dimensions use this@PowerMetricPbInfo to reach the PageMetric
            // explicitly.
            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(1030)
                .setValue0(if (metric.basicInfo.isForeground) 1.0 else 0.0) //前后台
                .setValue1(if (metric.basicInfo.isCharged) 1.0 else 0.0) //充电状态
                .setValue2(if (metric.basicInfo.isSaveMode) 1.0 else 0.0) //省电模式
                .setValue3(metric.duration.toDouble()) //采集时长
                .setValue4(metric.basicInfo.thermalStat.toDouble()) //设备温度预警
                .setValue5(metric.basicInfo.batteryLevel) //当前电量
                .setValue6(metric.powerMetric.totalPower) //总耗电
                .setValue7(metric.cpuMetric.cpuRate) //cpu使用率均值
                .setValue8(metric.cpuMetric.maxCpuRate) //cpu使用率最大
                .setValue9(metric.batteryMetric.batteryTemperature) //当前电池温度
                .setValue10(metric.batteryMetric.maxBatteryTemperature) //电池温度最大
                .setValue11(metric.wakeLockMetric.duration.toDouble()) //wakelock时间
                .setValue12(metric.locationMetric.totalDuration.toDouble()) //gps时间
                .setValue13(metric.alarmMetric.count.toDouble()) //ALARM次数
                .setValue14(metric.wifiScanMetric.count.toDouble()) //wifi扫描次数
                .setValue15(metric.blueToothScanMetric.count.toDouble()) //BLE扫描次数
                .setDimension0(metric.pageId) //pageId
                .setDimension1(GsonHelper.toJson(this@PowerMetricPbInfo.metric.powerMetric)) //power json
                .setDimension2(GsonHelper.toJson(this@PowerMetricPbInfo.metric.monitorOn))
                .build()

            return Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
        } catch (e: Throwable) {
            e.message
            null
        }
    }

}
