/*
 * Converts a JavaCrashOOM record into a protobuf Data message for reporting. It has no JSON form
 * and no ReportData, so only the protobuf path yields anything. The message pairs a Metric built
 * from the record's four values and four dimensions with the common info from a fresh CommonInfo.
 */
package com.dalveren.luban.module.javacrash.data

import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class JavaCrashOOMPb(
        val javaCrashOOM: JavaCrashOOM
): ReportableData {
    override val isPbData: Boolean = true
    override val isHTTPData: Boolean = false

    override fun taskName(): String = "JAVA_CRASH"
    override fun getData(): ReportData? = null

    override suspend fun mapToJsonData(): String? = null

    override suspend fun mapToPbData(): Data? {
        try {
            val publicInfo = CommonInfo().toPBCommonInfo()
            // The four values are widened to Double and dimension0 is turned into a string to fit
            // the Metric fields.
            val metric = Metric.newBuilder()
                .setEventType(javaCrashOOM.eventType)
                .setValue0(javaCrashOOM.value0.toDouble())
                .setValue1(javaCrashOOM.value1.toDouble())
                .setValue2(javaCrashOOM.value2.toDouble())
                .setValue3(javaCrashOOM.value3.toDouble())
                .setDimension0(javaCrashOOM.dimension0.toString())
                .setDimension1(javaCrashOOM.dimension1)
                .setDimension2(javaCrashOOM.dimension2)
                .setDimension3(javaCrashOOM.dimension3)
                .build()
            return Data.newBuilder().setMetric(metric).setCommon(publicInfo).build()
        } catch (ex: Throwable) {
            return null
        }
    }
    override suspend fun getJsonData() = mapToJsonData()

    override suspend fun getPbData() = mapToPbData()
}
