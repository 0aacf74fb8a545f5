/*
 * Keeps device stat snapshots for a monitoring module in a shared singleton: a listener set, a
 * time-ordered queue of DeviceStat records and a handler on a background thread. Every access to
 * the queue locks on the queue itself, so trimming and time-window reads don't interleave.
 * getCpuUsage compares a fresh process reading against lastThreadInfo, which callers must set
 * beforehand.
 */
package com.dalveren.luban.module.power.business.monitor

import android.os.Handler
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.cpu.CpuInfoUtil
import com.dalveren.luban.module.power.business.BackgroundThreadHolder
import java.util.LinkedHashSet

object DeviceStatMonitor {
    @JvmField
    var perfEntry: IAFz3z? = null

    /**
     * The LinkedHashSet keeps listeners in registration order and ignores a listener added twice.
     */
    val listeners: MutableSet<DeviceStatListener> by lazy { LinkedHashSet<DeviceStatListener>() }
    val statQueue: ArrayDeque<DeviceStat> by lazy { ArrayDeque<DeviceStat>() }
    /**
     * Built on first access, on the looper of the shared background handler thread.
     */
    val handler: Handler by lazy { Handler(BackgroundThreadHolder.instance.handlerThread.looper) }

    @JvmField
    var maxQueueSize = 0

    @JvmField
    var lastSampleTime = 0L

    @JvmField
    var lastThreadInfo: CpuInfoUtil.ThreadInfo? = null

    // Drops the oldest stats until the queue holds at most maxQueueSize entries.
    fun trimStatQueue() {
        synchronized(statQueue) {
            while (!statQueue.isEmpty() && statQueue.size > maxQueueSize) {
                statQueue.removeFirst()
            }
        }
    }

    fun getStatsBetween(startTime: Long, endTime: Long): List<DeviceStat> {
        synchronized(statQueue) {
            // Both ends are inclusive: with startTime 100 and endTime 200, stats stamped 100 and
            // 200 are both kept. toList copies the matches while the lock is held.
            return statQueue.asSequence().filter { it.timestamp in startTime..endTime }.toList()
        }
    }

    fun getCpuUsage(): Double {
        val threadInfo = CpuInfoUtil.readProcessInfo()
        // Until lastThreadInfo is set, this is null and the method returns 0.0.
        val currentThreadInfo = lastThreadInfo?.let {
            CpuInfoUtil.computeCpuUsage(threadInfo, it)
        }
        return currentThreadInfo?.let {
            // A cpuUsage of 25.0 becomes 0.25 before rounding.
            CpuInfoUtil.roundPercent(it.cpuUsage / 100.0)
        } ?: 0.0
    }

    interface DeviceStatListener {
        fun onStat(stat: DeviceStat)
    }

    /**
     * Gson uses the annotated names, so processCpuTime is written as "cpuTime". batteryPct is a
     * var and can change after construction.
     */
    data class DeviceStat(
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("pageId") val pageId: String,
        @SerializedName("isForeground") val isForeground: Boolean,
        @SerializedName("isCharged") val isCharged: Boolean,
        @SerializedName("isSaveMode") val isSaveMode: Boolean,
        @SerializedName("thermalStat") val thermalStat: Int,
        @SerializedName("cpuTime") val processCpuTime: Long,
        @SerializedName("cpuRate") val processCpuUsage: Double,
        @SerializedName("temperature") val batteryTemperature: Double,
        @SerializedName("batteryPct") var batteryPct: Double,
        @SerializedName("brightness") val brightness: Int
    ) {
        override fun toString(): String {
            return "DeviceStat(\ntimestamp=$timestamp, \npageId='$pageId', \nisForeground=$isForeground" +
                ", \nisCharged=$isCharged, \nisSaveMode=$isSaveMode, \nthermalStat=$thermalStat" +
                ", \nprocessCpuTime=$processCpuTime, \nprocessCpuUsage=$processCpuUsage" +
                ", \nbatteryTemperature=$batteryTemperature, \nbatteryPct=$batteryPct\n))"
        }
    }

}
