/*
 * Gathers uptime timestamps for one fixed "daily_discovery" key and reports them once as a custom
 * APM event. The record methods each fill one timestamp on the shared pending entry.
 * reportLoadCompleted stamps the final time, marks the key as reported, sends the event and drops
 * the entry. After that, every record and report call returns early, because nothing here removes
 * the key from reportedKeys. All state lives in unsynchronized collections inside this singleton,
 * and each method catches and logs any Throwable instead of throwing.
 */
package com.dalveren.app.ui.home.native_home.engine

import android.os.SystemClock
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.native_home.service.NativeHomeConfig

//专门为首页dd来写的监控metric
object ComponentPerformanceMetric {

    //toggle 初值
    private val ddPerformanceMonitorToggleOn: Boolean by lazy {
        (ShopeeApplication.instance as? ShopeeApplication)?.appUser?.configHelper
            ?.isFeatureOn("d4701f79c6800c27ef56c79dd645c9232b795f615321da7d3f252843268ec3b9")
            ?: false
    }

    /**
     * Times come from SystemClock.uptimeMillis, and 0 means the step has not been recorded yet;
     * isInvalidData is set by checkData or markCurrentDataInvalid.
     */
    data class ComponentMonitorData(
        var contentStartShowTime: Long = 0L,
        var titleStartShowTime: Long = 0L,
        var contentRealShowTime: Long = 0L,
        var componentViewInit: Long = 0L,
        var isInvalidData: Boolean = false
    )

    data class DDItemMetricData(
        var type: String = "unknown",
        var imageUrl: String = "unknown",
        var initTimeStamp: Long = 0,
        var startTimeStamp: Long = 0,
        var endTimeStamp: Long = 0,
        var loadSource: String = "unknown"
    )


    /**
     * Pending data per key; the first record call creates the entry and reportLoadCompleted
     * removes it.
     */
    private val monitorDataMap = HashMap<String, ComponentMonitorData>()
    /**
     * Once a key is here, recordViewInit, recordContentStart, recordTitleStart and
     * reportLoadCompleted all return immediately for it.
     */
    private val reportedKeys = HashSet<String>()

    /**
     * Only the content start and real-show times are required; missing title or view-init times
     * still count as valid. For example, a report without a prior recordContentStart has
     * contentStartShowTime 0, so the event carries 1.0 as its last value.
     */
    fun checkData(data: ComponentMonitorData) {
        if (data.contentRealShowTime == 0L || data.contentStartShowTime == 0L) {
            data.isInvalidData = true
            val s = "checkComponentMonitorDataOk: checkData failed : $data"
            SpLoggerHelper.log("PerformanceMetricLog$s", null)
            Logger2.debug("PerformanceMetricLog$s")
        }
    }

    fun recordViewInit() {
        try {
            val key = "daily_discovery"
            if (reportedKeys.contains(key)) return
            // Fetching or creating the entry, then putting it back, guarantees the entry exists
            // after the first call, whichever record method comes first.
            val data = monitorDataMap[key] ?: ComponentMonitorData()
            // Only the first call sets the time; repeated binds keep the earliest timestamp.
            if (data.componentViewInit == 0L) {
                data.componentViewInit = SystemClock.uptimeMillis()
                val s = "ddStartBindView : ${data.componentViewInit}"
                SpLoggerHelper.log("PerformanceMetricLog$s", null)
                Logger2.debug("PerformanceMetricLog$s")
            }
            monitorDataMap[key] = data
        } catch (e: Throwable) {
            Logger2.error("PerformanceMetricLog, $e")
        }

    }

    fun recordContentStart() {
        try {
            val key = "daily_discovery"
            if (reportedKeys.contains(key)) return
            val data = monitorDataMap[key] ?: ComponentMonitorData()
            if (data.contentStartShowTime == 0L) {
                data.contentStartShowTime = SystemClock.uptimeMillis()
                val s = "ContentShow : ${data.contentStartShowTime}"
                SpLoggerHelper.log("PerformanceMetricLog$s", null)
                Logger2.debug("PerformanceMetricLog$s")
            }
            monitorDataMap[key] = data
        } catch (e: Throwable) {
            Logger2.error("PerformanceMetricLog, $e")
        }
    }

    /**
     * This still reports when no earlier record call happened; the fresh entry then fails
     * checkData and is sent flagged invalid.
     */
    fun reportLoadCompleted() {
        try {
            val key = "daily_discovery"
            if (reportedKeys.contains(key)) return
            val data = monitorDataMap[key] ?: ComponentMonitorData()
            if (data.contentRealShowTime == 0L) {
                data.contentRealShowTime = SystemClock.uptimeMillis()
                val s = "LoadCompletedAndReport : ${data.contentRealShowTime}"
                SpLoggerHelper.log("PerformanceMetricLog$s", null)
                Logger2.debug("PerformanceMetricLog$s")
            }
            // The entry must be in the map before reportEvent runs, because reportEvent reads it
            // from there rather than taking it as a parameter.
            monitorDataMap[key] = data
            // The key is added before sending, so a failure inside reportEvent still prevents any
            // second report.
            reportedKeys.add(key)
            reportEvent()
            monitorDataMap.remove(key)
        } catch (e: Throwable) {
            Logger2.error("PerformanceMetricLog, $e")
        }
    }

    fun recordTitleStart() {
        try {
            val key = "daily_discovery"
            if (reportedKeys.contains(key)) return
            val data = monitorDataMap[key] ?: ComponentMonitorData()
            if (data.titleStartShowTime == 0L) {
                data.titleStartShowTime = SystemClock.uptimeMillis()
                val s = "TitleShow : ${data.titleStartShowTime}"
                SpLoggerHelper.log("PerformanceMetricLog$s", null)
                Logger2.debug("PerformanceMetricLog$s")
            }
            monitorDataMap[key] = data
        } catch (e: Throwable) {
            Logger2.error("PerformanceMetricLog, $e")
        }
    }


    /**
     * This does nothing when there is no pending entry, which is the case before the first record
     * call and after a report.
     */
    fun markCurrentDataInvalid() {
        try {
            val key = "daily_discovery"
            val originData = monitorDataMap[key]
            if (originData != null && !originData.isInvalidData) {
                originData.isInvalidData = true
                monitorDataMap[key] = originData
                SpLoggerHelper.log("PerformanceMetricLogmarkCurrentDataIsInvalid", null)
                Logger2.debug("PerformanceMetricLogmarkCurrentDataIsInvalid")
            }
        } catch (e: Throwable) {
            Logger2.error("PerformanceMetricLog, $e")
        }
    }

    /**
     * Values are added in a fixed order: content start, title start, real show, native-home flag,
     * view init, invalid flag. Nothing is sent when no pending entry exists or when newEvent
     * returns null.
     */
    fun reportEvent() {
        try {
            val label = "daily_discovery"
            val data = monitorDataMap[label]
            if (data != null) {
                checkData(data)
                ApmLogger.instance().customEventApi().newEvent(9069)
                    ?.setLabel(label)
                    ?.addValue(data.contentStartShowTime)
                    ?.addValue(data.titleStartShowTime)
                    ?.addValue(data.contentRealShowTime)
                    ?.addValue(if (NativeHomeConfig.isEnabled()) 1.0 else 0.0)
                    ?.addValue(data.componentViewInit)
                    ?.addValue(if (data.isInvalidData) 1.0 else 0.0)
                    ?.report()
            }
        } catch (e: Throwable) {
            Logger2.error("PerformanceMetricLog, $e")
        }
    }

    /**
     * The lazy property reads the feature flag once and caches it; it is false when the
     * application instance is not the expected type or has no user or config helper.
     */
    fun isDdPerformanceMonitorToggleOn(): Boolean {
        return ddPerformanceMonitorToggleOn
    }
}
