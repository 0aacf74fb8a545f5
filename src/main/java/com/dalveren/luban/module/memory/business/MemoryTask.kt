/*
 * Samples the memory of one page at a time and reports it when the page pauses. Once run passes
 * the sample check, the lifecycle callbacks maintain current. A resume starts a Page with a base
 * Snapshot, the executor's periodic sample raises its peak, and a pause takes an end snapshot and
 * hands the record to the executor. current is the state shared between the main-thread callbacks
 * and the executor thread.
 */
package com.dalveren.luban.module.memory.business

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.memory.data.MemoryInfo
import com.dalveren.luban.module.memory.data.MemoryPbInfo
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import java.io.File
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The memory task: in a session drawn under the config's sample rate (percent) it follows the
 * pages (activities). A page's memory (java heap used plus native heap) is taken when it is
 * shown, every sampleInterval ms while it stands (its peak kept) and when it is left; then the
 * page's record, with the process's and the device's memory, goes to PbReporter.
 */
internal class MemoryTask(
    private val executor: ScheduledExecutorService,
    private val config: CcmsApmConfig.MemoryUsageMonitor
) : Task("MEMORY"), Application.ActivityLifecycleCallbacks {
    private class Snapshot(val page: String) {
        val time = SystemClock.uptimeMillis()
        val heapUsed = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() }
        /**
         * In bytes; pages compare by this sum only, not by PSS.
         */
        val memory = heapUsed + Debug.getNativeHeapAllocatedSize()
        val pss = Debug.MemoryInfo().also { Debug.getMemoryInfo(it) }
        /**
         * Each counter is 0 when the runtime has no such stat or its value is not a number.
         */
        val gcCount = stat("art.gc.gc-count")
        val gcTime = stat("art.gc.gc-time")
        val blockGcCount = stat("art.gc.blocking-gc-count")
        val blockGcTime = stat("art.gc.blocking-gc-time")
    }

    private class Page(val base: Snapshot) {
        /**
         * Volatile because the executor writes it while the main thread reads it at pause.
         */
        @Volatile
        var peak = base
    }

    private val started = AtomicBoolean(false)
    /**
     * Taken when the task is built; sessionDuration counts from here.
     */
    private val sessionStart = SystemClock.uptimeMillis()
    private var sampleRate = 0
    private var activities = 0

    @Volatile
    private var current: Page? = null

    override suspend fun run() {
        val rate = config.sampleRate
        if (!(rate >= 100 || rate > 0 && i.b(100) < rate)) return
        val application = AppContext.context?.applicationContext as? Application ?: return
        // Only the first run that gets this far registers the callbacks and schedules sampling.
        if (!started.compareAndSet(false, true)) return
        sampleRate = rate
        application.registerActivityLifecycleCallbacks(this)
        if (config.sampleInterval > 0) {
            // With a fixed delay, each sample starts sampleInterval ms after the previous one
            // ends. An interval of 0 or less leaves only the resume and pause snapshots.
            executor.scheduleWithFixedDelay({ sample() }, config.sampleInterval, config.sampleInterval, TimeUnit.MILLISECONDS)
        }
    }

    private fun sample() {
        val page = current ?: return
        val now = Snapshot(page.base.page)
        // Example: base 80 MB, peak 95 MB, now 102 MB, so this snapshot becomes the peak.
        if (now.memory > page.peak.memory) page.peak = now
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Counts the activities created minus those destroyed since registration; reported as
        // activityCount.
        activities++
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities--
    }

    override fun onActivityResumed(activity: Activity) {
        // Replaces any page still current without reporting it.
        current = Page(Snapshot(activity.javaClass.name))
    }

    override fun onActivityPaused(activity: Activity) {
        val page = current ?: return
        // Cleared first so the sampler stops updating this page.
        current = null
        val end = Snapshot(page.base.page)
        // The end snapshot can be the highest, so it is compared once more.
        val peak = if (end.memory > page.peak.memory) end else page.peak
        val info = record(page.base, peak, end)
        executor.execute { PbReporter.report(MemoryPbInfo(info), true, 100, SampleRateType.HUNDRED_PERCENT_SYSTEM) }
    }

    private fun record(base: Snapshot, peak: Snapshot, end: Snapshot) = MemoryInfo().apply {
        sampleRate = this@MemoryTask.sampleRate
        sessionDuration = end.time - sessionStart
        appStatus = 1
        triggerType = 1
        peekPageId = peak.page
        pageBaseMemory = base.memory
        pagePeekMemory = peak.memory
        pageEndMemory = end.memory
        // Example: base 80 MB, peak 110 MB, end 95 MB gives 15 MB used and 30 MB peak used; both
        // are negative when memory fell.
        pageUsedMemory = end.memory - base.memory
        pagePeakUsedMemory = peak.memory - base.memory
        pageStayTime = end.time - base.time
        pageStayDuration = pageStayTime
        baseNatviePss = base.pss.nativePss.toLong()
        baseDalvikPss = base.pss.dalvikPss.toLong()
        baseDalvikHeapUsed = base.heapUsed
        peekNatviePss = peak.pss.nativePss.toLong()
        peekDalvikPss = peak.pss.dalvikPss.toLong()
        peekDalvikHeapUsed = peak.heapUsed
        endNatviePss = end.pss.nativePss.toLong()
        endDalvikPss = end.pss.dalvikPss.toLong()
        endDalvikHeapUsed = end.heapUsed
        pageBaseGcCount = base.gcCount
        pageBaseGcTime = base.gcTime
        pageBaseBlockGcCount = base.blockGcCount
        pageBaseBlockGcTime = base.blockGcTime
        pageBaseJavaHeapUsed = base.heapUsed
        gcCount = end.gcCount
        gcTime = end.gcTime
        blockGcCount = end.blockGcCount
        blockGcTime = end.blockGcTime
        gcInfo = GsonHelper.toJson(Debug.getRuntimeStats())
        summaryInfo = GsonHelper.toJson(end.pss.memoryStats)
        maxJvmMemory = Runtime.getRuntime().maxMemory()
        is32Bit = if (Process.is64Bit()) 0 else 1
        activityCount = activities
        val status = procValues("/proc/self/status")
        // Values come from procValues in the units the file gives (kB for sizes), and are 0 when
        // the line is missing.
        vmSize = status["VmSize"] ?: 0
        vmPeek = status["VmPeak"] ?: 0
        vmRss = status["VmRSS"] ?: 0
        threadCount = status["Threads"] ?: 0
        fdCount = File("/proc/self/fd").list()?.size?.toLong() ?: 0
        // Splitting on whitespace gives the three words of the name first, so token 3 is the first
        // limit number.
        fdLimit = readLines("/proc/self/limits").firstOrNull { it.startsWith("Max open files") }
            ?.split(Regex("\\s+"))?.getOrNull(3)?.toLongOrNull() ?: 0
        threadLimit = readLines("/proc/sys/kernel/threads-max").firstOrNull()?.trim()?.toLongOrNull() ?: 0
        // Names are gathered only when the setting is positive and below the current thread count;
        // 0 turns this off.
        if (config.threadCellingCount in 1 until threadCount) {
            threadNames = Thread.getAllStackTraces().keys.joinToString(",") { it.name }
        }
        val device = ActivityManager.MemoryInfo()
        (AppContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(device)
        deviceAvailableMemory = device.availMem
        deviceUsedMemory = device.totalMem - device.availMem
        warningLevel = if (device.lowMemory) 1 else 0
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private companion object {
        fun stat(name: String): Long = Debug.getRuntimeStat(name)?.toLongOrNull() ?: 0

        /**
         * Any read failure yields an empty list, so callers fall back to 0.
         */
        fun readLines(path: String): List<String> = try {
            File(path).readLines()
        } catch (e: Exception) {
            emptyList()
        }

        /** The "Name: value kB" lines of a /proc file, as numbers (kB for sizes). */
        fun procValues(path: String): Map<String, Long> = readLines(path).mapNotNull { line ->
            val parts = line.split(':', limit = 2)
            // Example: "VmRSS:   12345 kB" gives VmRSS to 12345; lines with no colon, or no number
            // after it, are dropped.
            parts.getOrNull(1)?.trim()?.split(' ')?.firstOrNull()?.toLongOrNull()?.let { parts[0] to it }
        }.toMap()
    }
}
