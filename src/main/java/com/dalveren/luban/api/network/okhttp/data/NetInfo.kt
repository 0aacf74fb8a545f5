/*
 * Holds the fields of one network request's record, all mutable and filled by the network module
 * before the record is reported. The class computes nothing itself: each phase has start and end
 * times and a separate duration. A companion counter is shared by the whole process.
 */
package com.dalveren.luban.api.network.okhttp.data

import com.dalveren.luban.common.model.ModelType
import com.dalveren.luban.common.model.ReportData

/**
 * One network request's record (recordType "http" or "tcp"): its address and outcome, and the
 * times (ms) and byte counts of its phases, reported by the network module.
 */
class NetInfo : ReportData(ModelType.NETWORK) {
    /**
     * Strings start empty and numbers at zero. Gson writes these non-null defaults, so a field
     * left unfilled is reported as empty or 0, not omitted.
     */
    var pageId: String = ""
    var requestUrl: String = ""
    var resourceType: String = ""
    var remoteIP: String = ""
    var errorMessage: String = ""
    var networkProtocolName: String = ""
    var networkFramework: String = ""
    var recordType: String = ""
    var extraNetworkInfo: String = ""
    var resolutionMode: String = ""
    var baseNetworkFramework: String = ""
    var domain: String = ""
    var networkBandwidth: String = ""
    var sourceID: String = ""
    var requestID: String = ""
    var powerSaveMode: String = ""
    var networkStatus: String = ""
    var extraResponseInfo: String = ""
    var interceptorsInfo: String = ""
    var method: String = ""
    /**
     * Gson names JSON keys after the declared field names by default, so TLSVersion and IPVersion
     * keep their capitals.
     */
    var TLSVersion: String = ""
    var connectionUUID: String = ""
    /**
     * Unlike the LCP and page loading bases, this is a plain string, so the caller sets the
     * finished JSON, sample rate included.
     */
    var extraInfoWithSample: String = ""
    var localCache: Boolean = false
    var reusedConnection: Boolean = false
    var errorCode: Int = 0
    var remotePort: Int = 0
    var whiteListReport: Int = 0
    var eventType: Int = 0
    var statusCode: Long = 0L
    var appStatus: Long = 0L
    var firstByteDuration: Long = 0L
    var taskTotalTime: Long = 0L
    var queueDuration: Long = 0L
    var domainLookupDuration: Long = 0L
    var connectDuration: Long = 0L
    var secureConnectDuration: Long = 0L
    var requestDuration: Long = 0L
    var responseDuration: Long = 0L
    var sessionDuration: Long = 0L
    var taskBytesSent: Long = 0L
    var taskBytesReceived: Long = 0L
    /**
     * Stored as set, not summed from taskBytesSent and taskBytesReceived here.
     */
    var taskTotalDataUsage: Long = 0L
    /**
     * Start and end pairs are kept apart from the durations above; nothing here checks that end
     * minus start equals a duration.
     */
    var queueStartTime: Long = 0L
    var fetchStartTime: Long = 0L
    var domainLookupStartTime: Long = 0L
    var domainLookupEndTime: Long = 0L
    var connectStartTime: Long = 0L
    var connectEndTime: Long = 0L
    var secureConnectionStartTime: Long = 0L
    var secureConnectionEndTime: Long = 0L
    var requestStartTime: Long = 0L
    var requestEndTime: Long = 0L
    var responseStartTime: Long = 0L
    var responseEndTime: Long = 0L
    var redirectCount: Long = 0L
    var IPVersion: Long = 0L
    var callEndTime: Long = 0L

    companion object {
        /** Bytes sent and received by all requests of this process. */
        @JvmField
        var SessionTotalDataUsage: Long = 0L
    }
}
