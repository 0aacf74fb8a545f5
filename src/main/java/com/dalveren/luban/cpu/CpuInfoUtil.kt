/*
 * Samples the current process's CPU time from /proc/<pid>/stat and turns two samples into a usage
 * percentage. readProcessInfo reads the utime and stime fields through readStatTime and stamps
 * them with uptime in a ThreadInfo. computeCpuUsage then fills the newer sample's increment fields
 * from an older one. Fixed values such as the pid and GPU vendor are computed once, on first read,
 * by small provider classes. Callers must pass samples in order, newer first, for the differences
 * to mean elapsed work.
 */
package com.dalveren.luban.cpu

import android.os.Process
import android.os.SystemClock
import android.os.Trace
import androidx.annotation.Keep
import com.appsflyer.internal.w0
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.regex.Pattern
import kotlin.math.roundToInt

// 获取cpu信息
object CpuInfoUtil {

    /**
     * UNSUPPORTED is the result when neither probed GPU path is accepted.
     */
    enum class GpuVendor {
        QUALCOMM, MEDIATEK, UNSUPPORTED
    }

    /**
     * Each provider object serves as a lazy initializer, so its value is computed on the first
     * read and then cached.
     */
    private val myPid by lazy(PidProvider())
    private val renderer by lazy(RendererProvider())
    private val statPattern by lazy(StatPatternProvider())
    private val detectedGpuVendor by lazy(GpuVendorProvider())

    /** The util itself, for callers that reach it as an instance. */
    @JvmStatic
    val instance: CpuInfoUtil
        get() = this

    // 当前进程的 pid
    fun getPid(): Int {
        return myPid
    }

    /**
     * The utime and stime it returns are cumulative clock ticks since the process started, so a
     * single sample means little without a later one.
     */
    fun readProcessInfo(): ThreadInfo {
        val statFile = File("/proc/${getPid()}/stat")
        Trace.beginSection("read:processInfo")
        try {
            // The pid is passed as the tid, and the name is left empty.
            return readThreadInfoByStat(statFile, getPid())
        } finally {
            Trace.endSection()
        }
    }

    private fun readThreadInfoByStat(statFile: File, tid: Int, name: String = ""): ThreadInfo {
        // On any read or parse failure both values are 0, so a failed sample looks like a process
        // that has used no CPU.
        val (utime, stime) = readStatTime(statFile)
        return ThreadInfo(tid, name, utime, stime, SystemClock.uptimeMillis())
    }

    // 读取 stat 文件中的 utime 和 stime，失败时返回 0
    private fun readStatTime(statFile: File): Pair<Long, Long> {
        Trace.beginSection("readStatTime")
        try {
            // use closes the reader even on the early return.
            BufferedReader(InputStreamReader(FileInputStream(statFile), Charsets.UTF_8)).use { reader ->
                var statContent = reader.readLine()
                // Cutting at the last ")" drops the pid and the parenthesised name, which may
                // contain spaces or parentheses. The rest starts with a space, so fields[0] is empty
                // and fields[i] is stat field i + 2. That makes fields[12] and fields[13] utime and
                // stime.
                statContent = statContent.substringAfterLast(")")
                val fields = statContent.split(" ")
                // A non-numeric field becomes 0. A line with too few fields throws, and the catch
                // below turns that into zeros.
                val utime = fields[12].toLongOrNull() ?: 0L
                val stime = fields[13].toLongOrNull() ?: 0L
                return Pair(utime, stime)
            }
        } catch (e: Exception) {
            return Pair(0L, 0L)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * 计算 CPU 占用
     */
    fun computeCpuUsage(currentThreadInfo: ThreadInfo, lastThreadInfo: ThreadInfo) = currentThreadInfo.apply {
        utimeInc = utime - lastThreadInfo.utime
        stimeInc = stime - lastThreadInfo.stime
        timeInc = upTime - lastThreadInfo.upTime
        // Each tick is taken as 10 ms, so cpuTime is in milliseconds, like timeInc from
        // uptimeMillis.
        cpuTime = (utimeInc + stimeInc) * 10
        // For example, utimeInc 30 and stimeInc 20 give cpuTime 500. With timeInc 1000 the usage
        // is 50.0. If both cpuTime and timeInc are 0, the NaN result becomes 0.0.
        cpuUsage = roundPercent(cpuTime * 1.0 / timeInc * 100)
    }

    /**
     * 保留两位小数点
     */
    fun roundPercent(percent: Double) =
        if (percent.isNaN()) 0.0 else (percent * 100).roundToInt() / 100.0

    fun getGpuVendor(): GpuVendor = detectedGpuVendor

    @Keep
    data class ThreadInfo(
        val tid: Int,
        var name: String,
        val utime: Long = 0,
        val stime: Long = 0,
        val upTime: Long = 0,
        var utimeInc: Long = -1,
        var stimeInc: Long = -1,
        var timeInc: Long = -1,
        var cpuTime: Long = -1,
        var cpuUsage: Double = -1.0,
        var errMsg: String? = null
    ) : Comparable<ThreadInfo> {
        /**
         * Samples are ordered only by cpuUsage. One that was never computed keeps -1.0 and sorts
         * below any computed one.
         */
        override fun compareTo(other: ThreadInfo): Int = cpuUsage.compareTo(other.cpuUsage)
    }

    private class StatPatternProvider : (() -> Pattern) {
        override fun invoke(): Pattern = Pattern.compile(".*?(\\d+)\\s+([\\d.]+)")
    }

    private class RendererProvider : (() -> String) {
        /**
         * If reflection fails, "unknown" is returned.
         */
        override fun invoke(): String {
            var hwRenderer = "unknown"
            try {
                val clazz = Class.forName("android.os.SystemProperties")
                val method = clazz.getMethod("get", String::class.java)
                val hwUseVulkan = method.invoke(null, "ro.hwui.use_vulkan") as String
                hwRenderer = method.invoke(null, "debug.hwui.renderer") as String
                // A set debug.hwui.renderer wins over the Vulkan flag.
                if (hwRenderer.isEmpty()) {
                    // An unset ro.hwui.use_vulkan, or "false", picks skiagl; any other value picks skiavk.
                    hwRenderer = if (hwUseVulkan == "false" || hwUseVulkan.isEmpty()) {
                        "skiagl"
                    } else {
                        "skiavk"
                    }
                }
            } catch (_: Exception) {
            }
            return hwRenderer
        }
    }

    private class PidProvider : (() -> Int) {
        override fun invoke(): Int {
            return Process.myPid()
        }
    }

    private class GpuVendorProvider : (() -> GpuVendor) {
        override fun invoke(): GpuVendor {
            // The checks run in order, so the Qualcomm path takes precedence when both are
            // accepted.
            return when {
                w0.a("/sys/class/kgsl/kgsl-3d0/gpubusy") -> GpuVendor.QUALCOMM
                w0.a("/d/ged/hal/gpu_utilization") -> GpuVendor.MEDIATEK
                else -> GpuVendor.UNSUPPORTED
            }
        }
    }
}
