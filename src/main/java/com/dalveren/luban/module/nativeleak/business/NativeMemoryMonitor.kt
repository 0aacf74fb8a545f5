/*
 * A Kotlin wrapper over the luban-nativeleak native library. It loads the library with ReLinker,
 * pushes metric and log settings into it, and then exposes start, stop, metrics, logs, tags and
 * issue dumping. Each public method wraps its JNI call in a try/catch and returns a neutral value
 * on any Throwable: false, 0 or an empty array. init must run before start, because start reads
 * monitorConfig, which only init sets. @Keep stops code shrinkers from removing or renaming the
 * object.
 */
package com.dalveren.luban.module.nativeleak.business

import android.util.Log
import androidx.annotation.Keep
import com.getkeepsafe.relinker.ReLinker
import com.dalveren.luban.api.nativeleak.MetricInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.system.SystemUtils

@Keep
object NativeMemoryMonitor {
    const val TAG = "native-monitor"

    /**
     * Stored before the library loads, so it is set even when loading fails.
     */
    private var monitorConfig: CcmsConfig.NativeLeakConfig? = null

    /**
     * Catching Throwable also catches link errors. The message and stack trace are logged, and the
     * result is false.
     */
    private fun loadSoQuietly(libraryName: String): Boolean {
        return try {
            ReLinker.loadLibrary(AppContext.context, libraryName)
            true
        } catch (e: Throwable) {
            LLog.e(TAG, "${e.message}\n${Log.getStackTraceString(e)}")
            false
        }
    }

    // call to init
    fun init(enableMetric: Boolean, enableDumpIssue: Boolean, enableLog: Boolean, config: CcmsConfig.NativeLeakConfig, logFilePath: String) {
        try {
            this.monitorConfig = config
            // When loading fails, init returns before nInit, so no native config is pushed. Later
            // external calls then throw, and their wrappers catch it.
            val loadSoRet = loadSoQuietly("luban-nativeleak")
            if (!loadSoRet) {
                LLog.e(TAG, "load so fail")
                return
            }
            // nInit runs before both config setters.
            nInit()
            // Byte limits are chosen by process bitness. rawOnly is true only for the value 1, so
            // 0 or 2 both give false.
            setMetricConfig(enableMetric, config.metricConfig.sampleIntervalInSec, enableDumpIssue,
                if (SystemUtils.is64Bit()) {
                    config.metricConfig.issueRawBytesLimit64 //64 bit
                } else {
                    config.metricConfig.issueRawBytesLimit32 //32 bit
                } , config.metricConfig.rawOnly == 1)

            // The log file path is an empty string when logging is disabled or the path could not
            // be built.
            setLogConfig(
                enableLog,
                if (SystemUtils.is64Bit()) {
                    config.logConfig.maxNonMapSeparateSize64 //64 bit
                } else {
                    config.logConfig.maxNonMapSeparateSize32 //32 bit
                },
                if (SystemUtils.is64Bit()) {
                    config.logConfig.maxZipEntrySize64 //64 bit
                } else {
                    config.logConfig.maxZipEntrySize32 //32 bit
                },
                config.logConfig.maxPeriodSmapsSec,
                config.logConfig.maxNonMapInfoSec,
                config.logConfig.maxHprofSec,
                config.logConfig.logIntervalSec,
                logFilePath
            )
        } catch (e: Throwable) {
            e.message
        }
    }

    @JvmStatic
    private external fun nInit()
    @JvmStatic
    private external fun setMetricConfig(enableMetric: Boolean,
                                         sampleIntervalInSec: Int,
                                         dumpIssue: Boolean,
                                         issueRawBytesLimit: Int,
                                         rawOnly: Boolean)

    @JvmStatic
    private external fun setLogConfig(enableLog: Boolean, maxNonMapSeparateSize: Int,
                                      maxZipEntrySize: Int,
                                      maxPeriodSmapsSec: Int,
                                      maxNonMapInfoSec: Int,
                                      maxHprofSec: Int,
                                      logIntervalSec: Long,
                                      logFilePath: String)

    //call to start
    fun start() {
        try {
            // If init never ran, the !! throws and the catch swallows it. nStart's Boolean result
            // is not passed to callers.
            nStart(monitorConfig!!.metrics.toTypedArray())
        } catch (e: Throwable) {
            e.message
        }

    }

    @JvmStatic
    private external fun nStart(metrics: Array<String>): Boolean

    //call to stop
    fun stop() {
        try {
            nStop()
        } catch (e: Throwable) {
            e.message
        }
    }

    @JvmStatic
    private external fun nStop()

    /**
     * Returns 0 when the native call throws.
     */
    fun getIssueSize(): Int {
        return try {
            nGetIssueSize()
        } catch (e: Throwable) {
            e.message
            0
        }
    }

    @JvmStatic
    private external fun nGetIssueSize(): Int

    fun getMetrics(): Array<MetricInfo> {
        return try {
            nGetMetrics()
        } catch (e: Throwable) {
            e.message
            emptyArray()
        }
    }

    /**
     * Returns metrics only for the names listed in selectedList, or an empty array on failure.
     */
    fun getSelectedMetrics(selectedList: Array<String>): Array<MetricInfo> {
        return try {
            nGetSelectedMetrics(selectedList)
        } catch (e: Throwable) {
            e.message
            emptyArray()
        }
    }

    @JvmStatic
    private external fun nGetMetrics(): Array<MetricInfo>

    @JvmStatic
    private external fun nGetSelectedMetrics(selectedList: Array<String>): Array<MetricInfo>

    @JvmStatic
    private external fun nGetLogs(): Array<String>

    fun getLogs(): Array<String> {
        return try {
            nGetLogs()
        } catch (e: Throwable) {
            e.message
            emptyArray()
        }
    }

    @JvmStatic
    private external fun nAddTag(type: String, tag: String)

    fun addTag(type: String, tag: String) {
        try {
            nAddTag(type, tag)
        } catch (e: Throwable) {
            e.message
        }
    }

    /**
     * Returns the native result, or false if the call throws.
     */
    fun stopAndDumpIssue(issueFilePath: String): Boolean =
        try {
            nStopAndDumpIssue(issueFilePath)
        } catch (e: Throwable) {
            e.message
            false
        }

    @JvmStatic
    private external fun nStopAndDumpIssue(issueFilePath: String): Boolean

}
