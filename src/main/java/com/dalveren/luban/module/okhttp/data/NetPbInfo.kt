/*
 * Wraps one network record for reporting and produces only a protobuf payload; the JSON form is
 * always null. mapToPbData copies the record's fields into numbered string dimensions and numeric
 * values of a Metric, then pairs it with common info tagged with the AndroidNetwork point id.
 * taskName labels the record "TCP" or "HTTP" from its record type. Any exception while building
 * the message turns the result into null.
 */
package com.dalveren.luban.module.okhttp.data

import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class NetPbInfo(val netInfo: NetInfo) : ReportableData {

    companion object {
        private const val TYPE_HTTP = "http"
        /**
         * Compared against the record type in taskName to choose the task label.
         */
        private const val TYPE_TCP = "tcp"
    }

    override fun getData(): ReportData = netInfo

    override fun reportUrl(): String = super.reportUrl()

    override val isPbData: Boolean = true

    override val isHTTPData: Boolean = false

    /**
     * Delegates to mapToJsonData, which always returns null, so this record never has a JSON body.
     */
    override suspend fun getJsonData(): String? = mapToJsonData()

    /**
     * A new protobuf message is built on every call; nothing is cached between calls.
     */
    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override fun onPreReport() {
        super.onPreReport()
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    /**
     * Case-sensitive equality against "tcp": "tcp" gives "TCP", while "http", "TCP", an empty
     * string or any other value gives "HTTP".
     */
    override fun taskName(): String = if (TYPE_TCP == netInfo.recordType) "TCP" else "HTTP"

    override suspend fun mapToPbData(): DataOuterClass.Data? {
        try {
            // Common info is built fresh for each message and carries the AndroidNetwork point id.
            val commonInfo =
                CommonInfo().setPointId(CommonInfo.PointId.AndroidNetwork)
                    .toPBCommonInfo()
            // Dimensions take strings, so booleans and numbers are stringified (a reused
            // connection becomes "true"). Values take doubles, so counters and times are widened
            // (status code 200 becomes 200.0). Value14 reads SessionTotalDataUsage from the
            // NetInfo class rather than from this record, so it is shared rather than per record.
            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(netInfo.eventType)
                .setDimension0(netInfo.pageId)
                .setDimension1(netInfo.requestUrl)
                .setDimension2(netInfo.resourceType)
                .setDimension3(netInfo.remoteIP)
                .setDimension4(netInfo.errorMessage)
                .setDimension5(netInfo.networkProtocolName)
                .setDimension6(netInfo.networkFramework)
                .setDimension7(netInfo.localCache.toString())
                .setDimension8(netInfo.recordType)
                .setDimension9(netInfo.reusedConnection.toString())
                .setDimension10(netInfo.extraNetworkInfo)
                .setDimension11(netInfo.resolutionMode)
                .setDimension12(netInfo.baseNetworkFramework)
                .setDimension13(netInfo.domain)
                .setDimension14(netInfo.errorCode.toString())
                .setDimension15(netInfo.networkBandwidth)
                .setDimension16(netInfo.whiteListReport.toString())
                .setDimension19(netInfo.remotePort.toString())
                .setDimension20(netInfo.sourceID)
                .setDimension21(netInfo.requestID)
                .setDimension23(netInfo.powerSaveMode)
                .setDimension24(netInfo.networkStatus)
                .setDimension25(netInfo.extraResponseInfo)
                .setDimension26(netInfo.interceptorsInfo)
                .setDimension27(netInfo.method)
                .setDimension28(netInfo.TLSVersion)
                .setDimension29(netInfo.connectionUUID)
                .setValue0(netInfo.statusCode.toDouble())
                .setValue1(netInfo.appStatus.toDouble())
                .setValue2(netInfo.firstByteDuration.toDouble())
                .setValue3(netInfo.taskTotalTime.toDouble())
                .setValue4(netInfo.queueDuration.toDouble())
                .setValue5(netInfo.domainLookupDuration.toDouble())
                .setValue6(netInfo.connectDuration.toDouble())
                .setValue7(netInfo.secureConnectDuration.toDouble())
                .setValue8(netInfo.requestDuration.toDouble())
                .setValue9(netInfo.responseDuration.toDouble())
                .setValue10(netInfo.sessionDuration.toDouble())
                .setValue11(netInfo.taskBytesSent.toDouble())
                .setValue12(netInfo.taskBytesReceived.toDouble())
                .setValue13(netInfo.taskTotalDataUsage.toDouble())
                .setValue14(NetInfo.SessionTotalDataUsage.toDouble())
                .setValue15(netInfo.queueStartTime.toDouble())
                .setValue16(netInfo.fetchStartTime.toDouble())
                .setValue17(netInfo.domainLookupStartTime.toDouble())
                .setValue18(netInfo.domainLookupEndTime.toDouble())
                .setValue19(netInfo.connectStartTime.toDouble())
                .setValue20(netInfo.connectEndTime.toDouble())
                .setValue21(netInfo.secureConnectionStartTime.toDouble())
                .setValue22(netInfo.secureConnectionEndTime.toDouble())
                .setValue23(netInfo.requestStartTime.toDouble())
                .setValue24(netInfo.requestEndTime.toDouble())
                .setValue25(netInfo.responseStartTime.toDouble())
                .setValue26(netInfo.responseEndTime.toDouble())
                .setValue27(netInfo.redirectCount.toDouble())
                .setValue28(netInfo.IPVersion.toDouble())
                .setValue29(netInfo.callEndTime.toDouble())
                .setExtra(netInfo.extraInfoWithSample)
                .build()
            // The final Data message pairs the metric with the common info built above.
            return DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
        } catch (throwable: Throwable) {
            // Any failure while building, such as a protobuf setter rejecting a null string, is
            // swallowed, and callers get null instead of an exception.
            return null
        }
    }
}
