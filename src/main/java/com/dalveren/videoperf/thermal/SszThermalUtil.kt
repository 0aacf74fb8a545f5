/*
 * Samples CPU time for the current process and each of its threads from /proc stat files, turns
 * two samples into a CPU-usage percentage, and reports device memory and a CPU vendor guessed from
 * Build strings. getThreadInfos and getProcessInfo take snapshots through readThreadInfo, which
 * stamps each ThreadInfo with uptimeMillis; updateCpuUsage then needs an earlier and a later
 * snapshot of the same thread to fill in the deltas. Every public method first hands its
 * arguments, a numeric id and its parameter and return types to one of the ShPerf helpers, and
 * returns that result instead of its own when the helper says so. The vendor, pid and thread
 * pattern are computed once, lazily, and shared by all callers.
 */
package com.dalveren.videoperf.thermal

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.File
import java.util.regex.Pattern
import kotlin.math.roundToLong

object SszThermalUtil {

    /**
     * When non-null, most methods pass their call to ShPerfB or ShPerfC first; the ShPerfA callers
     * pass it as is and decide by the returned model's on flag. ThreadInfo's own methods read
     * ThreadInfo.perfEntry, not this field.
     */
    @JvmField
    var perfEntry: IAFz3z? = null

    /**
     * Branches are tried in order and the first match wins, so any hardware or device string
     * containing "mt" is MEDIATEK even if a later rule would also match. For example "mt6765"
     * gives MEDIATEK, while a string matching none of the rules falls through to QUALCOMM.
     */
    private val cpuVendor = lazy {
        val hardware = Build.HARDWARE.lowercase()
        // An empty SUPPORTED_ABIS array ends the lazy block early with UNSUPPORTED, which also
        // keeps the SUPPORTED_ABIS[0] check further down from going out of range.
        val primaryCpuAbi = Build.SUPPORTED_ABIS.getOrNull(0) ?: return@lazy CpuVendor.UNSUPPORTED

        when {
            hardware.contains("mt") || Build.DEVICE.lowercase().contains("mt") -> CpuVendor.MEDIATEK
            hardware.contains("kirin") -> CpuVendor.UNSUPPORTED
            (hardware.contains("exynos") || hardware.contains("samsung")) && primaryCpuAbi == "armeabi-v7a" -> CpuVendor.UNSUPPORTED
            (hardware.contains("univ") || hardware.contains("spreadtrum") || hardware.contains("sp9")) && primaryCpuAbi == "x86" -> CpuVendor.UNSUPPORTED
            (hardware.contains("intel")) -> CpuVendor.UNSUPPORTED
            hardware.contains("pixel") || hardware.contains("rk30sdk") -> CpuVendor.UNSUPPORTED
            hardware.contains("gs201") || hardware.contains("mrtis") -> CpuVendor.UNSUPPORTED
            hardware.contains("tensor") -> CpuVendor.UNSUPPORTED
            Build.SUPPORTED_ABIS[0].startsWith("x86") || Build.BOARD == "zeus" -> CpuVendor.UNSUPPORTED //for emulator
            else -> CpuVendor.QUALCOMM
        }
    }

    private val pid = lazy {
        android.os.Process.myPid()
    }

    /**
     * Selects thread names of interest by vendor. Vendors other than QUALCOMM and MEDIATEK get a
     * pattern compiled from an empty string.
     */
    private val threadPattern = lazy {
        when (cpuVendor.value) {
            SszThermalUtil.CpuVendor.QUALCOMM -> Pattern.compile("thread-pool|RenderThread-")
            SszThermalUtil.CpuVendor.MEDIATEK -> Pattern.compile("SurfaceFlinger*|RenderThread-")
            else -> Pattern.compile("")
        }
    }

    private val fallbackPattern = lazy {
        Pattern.compile("^ffm-default$|^viv-thread$")
    }

    enum class CpuVendor {
        QUALCOMM,
        MEDIATEK,
        UNSUPPORTED;

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * The returned snapshot carries the read utime and stime plus the current uptimeMillis, which
     * updateCpuUsage later uses as the time base. An unreadable file still yields a ThreadInfo
     * with zero times rather than an exception.
     */
    fun readThreadInfo(file: File, tid: Int, name: String = ""): ThreadInfo {
        if (perfEntry != null) {
            val perfResult = ShPerfB.perf(
                arrayOf<Any?>(file, tid, name),
                this,
                perfEntry,
                false,
                22,
                arrayOf<Class<*>>(File::class.java, Int::class.java, String::class.java),
                ThreadInfo::class.java
            )
            // Element 0 of the helper's result says whether it handled the call; only then is
            // element 1 taken as the answer.
            if (perfResult[0] as Boolean) {
                return perfResult[1] as ThreadInfo
            }
        }
        val (utime, stime) = readStatTime(file)

        return ThreadInfo(tid, name, utime, stime, SystemClock.uptimeMillis())
    }

    // Reads utime and stime from a /proc stat file, (0, 0) when it can't be read
    private fun readStatTime(file: File): Pair<Long, Long> {
        val model = ShPerfA.perf(
            arrayOf<Any?>(file),
            this,
            perfEntry,
            false,
            15,
            arrayOf<Class<*>>(File::class.java),
            Pair::class.java
        )
        if (model.on) {
            return model.result.let { it as Pair<Long, Long> }
        }

        // The section is closed in finally, so it ends even when reading fails and the catch
        // returns zeros.
        Trace.beginSection("readStatTime")
        return try {
            file.bufferedReader().use { reader ->
                var statContent = reader.readLine()
                // Cutting at the last ")" drops the pid and the parenthesised name, so spaces or
                // parentheses in the name cannot shift the fields that follow.
                statContent = statContent.substringAfterLast(")")
                // After the cut the line starts with a space and the state letter, so index 0 is
                // empty and index k is stat field k+2; index 12 is field 14 (utime) and index 13
                // is field 15 (stime). A null first line or a short line throws inside the try and
                // ends up as (0, 0).
                val stats = statContent.split(" ")
                val utime = stats[12].toLongOrNull() ?: 0L
                val stime = stats[13].toLongOrNull() ?: 0L
                Pair(utime, stime)
            }
        } catch (e: Exception) {
            Pair(0L, 0L)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Mutates and returns currentThreadInfo itself. lastThreadInfo must be the earlier sample of
     * the same thread, and the two upTime values must differ, because timeInc is the divisor.
     */
    fun updateCpuUsage(currentThreadInfo: ThreadInfo, lastThreadInfo: ThreadInfo): ThreadInfo {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(currentThreadInfo, lastThreadInfo),
                this,
                perfEntry,
                false,
                2,
                arrayOf<Class<*>>(ThreadInfo::class.java, ThreadInfo::class.java),
                ThreadInfo::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(currentThreadInfo, lastThreadInfo),
                this,
                perfEntry,
                false,
                2,
                arrayOf<Class<*>>(ThreadInfo::class.java, ThreadInfo::class.java),
                ThreadInfo::class.java
            ).let { it as ThreadInfo }
        }

        currentThreadInfo.apply {
            utimeInc = utime - lastThreadInfo.utime
            stimeInc = stime - lastThreadInfo.stime
            // Worked example: 30 user ticks plus 20 system ticks over 1000 ms gives 50 × 10.0 /
            // 1000 × 100 = 50.0 percent.
            timeInc = upTime - lastThreadInfo.upTime
            // CPU ticks scaled to milliseconds, relative to the elapsed time, in percent
            cpuUsage = ((utimeInc + stimeInc) * 10.0 / timeInc * 100).roundToOneDecimal()
        }

        return currentThreadInfo
    }

    /**
     * Returns the device's (totalMem, availMem) pair from ActivityManager.MemoryInfo, both in
     * bytes, not figures for this process.
     */
    fun getMemoryInfo(context: Context): Pair<Long, Long> {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(context),
                this,
                perfEntry,
                false,
                5,
                arrayOf<Class<*>>(Context::class.java),
                Pair::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(context),
                this,
                perfEntry,
                false,
                5,
                arrayOf<Class<*>>(Context::class.java),
                Pair::class.java
            ).let { it as Pair<Long, Long> }
        }

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        return Pair(memInfo.totalMem, memInfo.availMem)
    }

    /**
     * Builds a map keyed by thread id from the entries of /proc/<pid>/task. Entries whose names
     * are not numbers, or that have no stat file, are skipped. A null listFiles result gives an
     * empty map. Names are left empty because readThreadInfo is called without one.
     */
    fun getThreadInfos(): HashMap<Int, ThreadInfo> {
        if (perfEntry != null) {
            val perfResult = ShPerfB.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                10,
                arrayOf<Class<*>>(),
                HashMap::class.java
            )
            if (perfResult[0] as Boolean) {
                return perfResult[1] as HashMap<Int, ThreadInfo>
            }
        }

        val folder = File("/proc/" + getPid() + "/task/")
        val threadInfos = hashMapOf<Int, ThreadInfo>()
        // map is used only to walk the files; its list result is discarded, and return@map just
        // skips an entry.
        folder.listFiles()?.map { file ->
            val tid = file.name.toIntOrNull() ?: return@map
            val statFile = File(file, "stat").takeIf { it.exists() } ?: return@map
            val threadInfo = readThreadInfo(statFile, tid)
            threadInfos[tid] = threadInfo
        }
        return threadInfos
    }

    /**
     * Reads the whole-process stat file, so the returned ThreadInfo uses the pid as its tid and
     * has an empty name.
     */
    fun getProcessInfo(): ThreadInfo {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                14,
                arrayOf<Class<*>>(),
                ThreadInfo::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                14,
                arrayOf<Class<*>>(),
                ThreadInfo::class.java
            ).let { it as ThreadInfo }
        }

        val file = File("/proc/" + getPid() + "/stat")
        Trace.beginSection("read:processInfo")
        val threadInfo = readThreadInfo(file, getPid())
        Trace.endSection()
        return threadInfo
    }

    /**
     * Builds a ThreadInfo with only tid and cpuUsage set; times stay 0 and the deltas stay at
     * their -1 defaults.
     */
    fun createThreadInfo(tid: Int, cpuUsage: Double): ThreadInfo {
        val model = ShPerfA.perf(
            arrayOf<Any?>(tid, cpuUsage),
            this,
            perfEntry,
            false,
            21,
            arrayOf<Class<*>>(Int::class.java, Double::class.java),
            ThreadInfo::class.java
        )
        if (model.on) {
            return model.result.let { it as ThreadInfo }
        }

        val threadInfo = ThreadInfo(tid, "")
        threadInfo.cpuUsage = cpuUsage
        return threadInfo
    }

    fun getCpuVendor(): CpuVendor {
        if (perfEntry != null) {
            val perfResult = ShPerfB.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                4,
                arrayOf<Class<*>>(),
                CpuVendor::class.java
            )
            if (perfResult[0] as Boolean) {
                return perfResult[1] as CpuVendor
            }
        }

        return this.cpuVendor.value
    }

    /**
     * The pid is read once through the lazy value and reused, which keeps the /proc paths built
     * from it stable for the process.
     */
    fun getPid(): Int {
        val model = ShPerfA.perf(
            arrayOf<Any?>(),
            this,
            perfEntry,
            false,
            6,
            arrayOf<Class<*>>(),
            Int::class.java
        )
        if (model.on) {
            return model.result.let { it as Int }
        }

        return this.pid.value
    }

    fun getThreadPattern(): Pattern {
        val model = ShPerfA.perf(
            arrayOf<Any?>(),
            this,
            perfEntry,
            false,
            9,
            arrayOf<Class<*>>(),
            Pattern::class.java
        )
        if (model.on) {
            return model.result.let { it as Pattern }
        }

        return this.threadPattern.value
    }

    /**
     * Scales by 10, rounds to the nearest long and scales back, so 12.345 becomes 123.45, then
     * 123, then 12.3.
     */
    fun Double.roundToOneDecimal(): Double {
        if (perfEntry != null) {
            val perfResult = ShPerfB.perf(
                arrayOf<Any?>(this),
                this@SszThermalUtil,
                perfEntry,
                false,
                19,
                arrayOf<Class<*>>(Double::class.java),
                Double::class.java
            )
            if (perfResult[0] as Boolean) {
                return perfResult[1] as Double
            }
        }

        return (this * 10).roundToLong() / 10.0
    }

    /**
     * The -1 defaults for the deltas and cpuUsage mark a snapshot that has not yet been through
     * updateCpuUsage.
     */
    @Keep
    data class ThreadInfo(
        val tid: Int,
        var name: String,
        val utime: Long = 0L,
        val stime: Long = 0L,
        val upTime: Long = 0L,
        var utimeInc: Long = -1L,
        var stimeInc: Long = -1L,
        var timeInc: Long = -1L,
        var cpuUsage: Double = -1.0,
        var errMsg: String? = null
    ) : Comparable<ThreadInfo> {

        /**
         * Compares every field, including the mutable deltas and cpuUsage, so two snapshots of the
         * same thread are equal only if all values match.
         */
        override fun equals(other: Any?): Boolean {
            if (perfEntry != null) {
                val perfResult = ShPerfB.perf(
                    arrayOf<Any?>(other),
                    this,
                    perfEntry,
                    false,
                    16,
                    arrayOf<Class<*>>(Any::class.java),
                    Boolean::class.java
                )
                if (perfResult[0] as Boolean) {
                    return perfResult[1] as Boolean
                }
            }

            if (this === other) return true
            if (other !is ThreadInfo) return false

            if (tid != other.tid) return false
            if (name != other.name) return false
            if (utime != other.utime) return false
            if (stime != other.stime) return false
            if (upTime != other.upTime) return false
            if (utimeInc != other.utimeInc) return false
            if (stimeInc != other.stimeInc) return false
            if (timeInc != other.timeInc) return false
            if (cpuUsage != other.cpuUsage) return false
            if (errMsg != other.errMsg) return false

            return true
        }

        /**
         * Combines the same fields as equals in the same order with the usual multiply-by-31
         * scheme, so equal objects hash alike. Because the var fields take part, changing them
         * after the object is placed in a hash set or used as a map key changes its hash.
         */
        override fun hashCode(): Int {
            val model = ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                27,
                arrayOf<Class<*>>(),
                Int::class.java
            )
            if (model.on) {
                return model.result.let { it as Int }
            }

            var result = tid
            result = 31 * result + name.hashCode()
            result = 31 * result + utime.hashCode()
            result = 31 * result + stime.hashCode()
            result = 31 * result + upTime.hashCode()
            result = 31 * result + utimeInc.hashCode()
            result = 31 * result + stimeInc.hashCode()
            result = 31 * result + timeInc.hashCode()
            result = 31 * result + cpuUsage.hashCode()
            result = 31 * result + (errMsg?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            if (perfEntry != null) {
                val perfResult = ShPerfB.perf(
                    arrayOf<Any?>(),
                    this,
                    perfEntry,
                    false,
                    34,
                    arrayOf<Class<*>>(),
                    String::class.java
                )
                if (perfResult[0] as Boolean) {
                    return perfResult[1] as String
                }
            }
            return "ThreadInfo(tid=$tid, name=$name, utime=$utime, stime=$stime, upTime=$upTime, utimeInc=$utimeInc, stimeInc=$stimeInc, timeInc=$timeInc, cpuUsage=$cpuUsage, errMsg=$errMsg)"
        }

        /**
         * Orders by cpuUsage alone, so snapshots with the -1.0 default sort before any computed
         * value. Two snapshots with the same usage compare as 0 even when equals says they differ.
         */
        override fun compareTo(other: ThreadInfo): Int {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(other),
                    this,
                    perfEntry,
                    false,
                    2,
                    arrayOf<Class<*>>(ThreadInfo::class.java),
                    Int::class.java
                )
            ) {
                return ShPerfC.perf(
                    arrayOf<Any?>(other),
                    this,
                    perfEntry,
                    false,
                    2,
                    arrayOf<Class<*>>(ThreadInfo::class.java),
                    Int::class.java
                ).let { it as Int }
            }
            // ascending sort
            return this.cpuUsage.compareTo(other.cpuUsage)
        }

        /**
         * This field, not SszThermalUtil.perfEntry, is what ThreadInfo's equals, hashCode,
         * toString and compareTo read, because the class's own companion takes precedence over the
         * outer object's member.
         */
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }
}
