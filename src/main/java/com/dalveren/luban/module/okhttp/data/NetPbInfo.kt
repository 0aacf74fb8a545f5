package com.dalveren.luban.module.okhttp.data

import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * Wraps one NetInfo record so it is reported as protobuf only: isPbData is true, isHTTPData is
 * false and the JSON form is always null.
 */
data class NetPbInfo(val netInfo: NetInfo) : ReportableData {

    companion object {
        private const val TYPE_HTTP = "http"
        private const val TYPE_TCP = "tcp"
    }

    override fun getData(): ReportData = netInfo

    override fun reportUrl(): String = super.reportUrl()

    override val isPbData: Boolean = true

    override val isHTTPData: Boolean = false

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override fun onPreReport() {
        super.onPreReport()
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    /**
     * Only a recordType exactly equal to "tcp" gives "TCP". Any other value, including null or
     * "TCP" in upper case, falls back to "HTTP".
     */
    override fun taskName(): String = if (TYPE_TCP == netInfo.recordType) "TCP" else "HTTP"

    /**
     * Returns null rather than throwing if building fails, for example when a protobuf setter gets
     * a null string and throws NullPointerException.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        try {
            val commonInfo =
                CommonInfo().setPointId(CommonInfo.PointId.AndroidNetwork)
                    .toPBCommonInfo()
            // Each field goes to a fixed numbered dimension or value slot, so moving a field to
            // another slot changes how it is read. Booleans and numbers are sent as strings: true
            // becomes "true" and an errorCode of -5 becomes "-5". Value14 is read from the NetInfo
            // class, not from this record, so it is the same for every record built at that
            // moment.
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
                .setValue0(netInfo.statusCode)
                .setValue1(netInfo.appStatus)
                .setValue2(netInfo.firstByteDuration)
                .setValue3(netInfo.taskTotalTime)
                .setValue4(netInfo.queueDuration)
                .setValue5(netInfo.domainLookupDuration)
                .setValue6(netInfo.connectDuration)
                .setValue7(netInfo.secureConnectDuration)
                .setValue8(netInfo.requestDuration)
                .setValue9(netInfo.responseDuration)
                .setValue10(netInfo.sessionDuration)
                .setValue11(netInfo.taskBytesSent)
                .setValue12(netInfo.taskBytesReceived)
                .setValue13(netInfo.taskTotalDataUsage)
                .setValue14(NetInfo.SessionTotalDataUsage)
                .setValue15(netInfo.queueStartTime)
                .setValue16(netInfo.fetchStartTime)
                .setValue17(netInfo.domainLookupStartTime)
                .setValue18(netInfo.domainLookupEndTime)
                .setValue19(netInfo.connectStartTime)
                .setValue20(netInfo.connectEndTime)
                .setValue21(netInfo.secureConnectionStartTime)
                .setValue22(netInfo.secureConnectionEndTime)
                .setValue23(netInfo.requestStartTime)
                .setValue24(netInfo.requestEndTime)
                .setValue25(netInfo.responseStartTime)
                .setValue26(netInfo.responseEndTime)
                .setValue27(netInfo.redirectCount)
                .setValue28(netInfo.IPVersion)
                .setValue29(netInfo.callEndTime)
                .setExtra(netInfo.extraInfoWithSample)
                .build()
            // Metric and common info are sent together, with common info marked as the
            // AndroidNetwork point.
            return DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
        } catch (throwable: Throwable) {
            return null
        }
    }
}
