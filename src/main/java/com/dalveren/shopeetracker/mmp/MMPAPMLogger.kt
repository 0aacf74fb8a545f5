/*
 * Times the two referrer queries and reports each duration once as a PerformanceRecord. The record
 * methods keep only their first value: a start time is stored only while its field is still 0, and
 * retry data only while it is still empty. Each log method subtracts its start time from the
 * current elapsedRealtime, adds the foreground flag and the stored retry data, reports the record,
 * then sets its flag so later calls return at once. The matching record call must run before its
 * log call for the duration to count from the query's start.
 */
package com.dalveren.shopeetracker.mmp

import android.os.SystemClock
import com.dalveren.monitor.network.model.MonitorSource
import com.dalveren.monitor.network.model.PerformanceRecord
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.utils.GsonUtils

class MMPAPMLogger {
    /**
     * One-shot guards, so only the first call to each log method reports.
     */
    private var hasSendAFProps = false
    private var hasSendGoogle = false
    /**
     * 0 means not yet recorded; for example, a start of 1000 and a log at 1450 report 450 ms.
     */
    private var queryAFReferrerStartTime = 0L
    private var queryGoogleReferrerStartTime = 0L
    /**
     * Empty means unset; both log methods attach this same JSON.
     */
    private var retryData = ""

    fun logAFPropsCostTime(isSuccess: Boolean) {
        if (hasSendAFProps) {
            return
        }
        val current = SystemClock.elapsedRealtime()
        val isForeground = ShopeeTracker.getInstance().isForeground()
        TrackerFactory.getPerformance().report(
            PerformanceRecord(isForeground,
                current - queryAFReferrerStartTime,
                retryData,
                MonitorSource.QueryAFProps.value,
                isSuccess)
        )
        hasSendAFProps = true
    }

    fun logGoogleCostTime() {
        if(hasSendGoogle) {
            return
        }
        val current = SystemClock.elapsedRealtime()
        val isForeground = ShopeeTracker.getInstance().isForeground()
        TrackerFactory.getPerformance().report(
            PerformanceRecord(isForeground,
                current - queryGoogleReferrerStartTime,
                retryData,
                MonitorSource.QueryGoogleReferrer.value)
        )
        hasSendGoogle = true
    }

    fun recordAFStartTime() {
        if(queryAFReferrerStartTime != 0L) {
            return
        }
        queryAFReferrerStartTime = SystemClock.elapsedRealtime()
    }

    fun recordGoogleStartTime() {
        if(queryGoogleReferrerStartTime != 0L) {
            return
        }
        queryGoogleReferrerStartTime = SystemClock.elapsedRealtime()
    }

    fun recordRetryData(data: Map<String, Any?>) {
        if(retryData.isNotEmpty()) {
            return
        }
        retryData = GsonUtils.toJson(data, false)
    }
}
