/*
 * Holds one thread's counters as read from its stat entry: id, name, user and system time and a
 * one-letter state, plus mutable fields for a capture timestamp, derived CPU time, sample time and
 * usage. calcCpuTimestamp combines the two counters, and isValid checks that the id, counters and
 * timestamp are non-negative. As in CpuSnapshot, equals, hashCode and toString first offer the
 * call to the static hook in perfEntry and return its result when it takes the call.
 */
package com.dalveren.luban.cpu.data

import android.os.SystemClock
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

/**
 * /proc/[pid]/task/[tid]/stat information
 */
@Keep
data class ThreadStat(
    val tid: Int,
    val name: String,
    val utime: Long,
    val stime: Long,
    val state: Char,
    var timestamp: Long = SystemClock.uptimeMillis(),
    var cpuTime: Long = 0L,
    var sampleTime: Long = 0L,
    var cpuUsage: Double = 0.0
) {

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Adds the user and system counters and multiplies by 10: utime 120 and stime 30 give 1500.
     */
    fun calcCpuTimestamp(): Long {
        return (utime + stime) * 10
    }

    override fun equals(other: Any?): Boolean {
        val perf =
            ShPerfC.checkNotNull(
                perfEntry,
            ) && ShPerfC.on(arrayOf(other), this, perfEntry, false, 14, arrayOf(Any::class.java), Boolean::class.java)
        if (perf) {
            return ShPerfC.perf(
                arrayOf(other),
                this,
                perfEntry,
                false,
                14,
                arrayOf(Any::class.java),
                Boolean::class.java,
            ) as Boolean
        }
        if (this === other) return true
        if (other !is ThreadStat) return false

        // All nine fields take part, including the mutable ones, so reassigning timestamp,
        // cpuTime, sampleTime or cpuUsage changes equality and hash; an instance must not be
        // changed while it is a key in a hash-based set or map.
        if (tid != other.tid) return false
        if (name != other.name) return false
        if (utime != other.utime) return false
        if (stime != other.stime) return false
        if (state != other.state) return false
        if (timestamp != other.timestamp) return false
        if (cpuTime != other.cpuTime) return false
        if (sampleTime != other.sampleTime) return false
        // compareTo makes NaN equal to NaN and tells 0.0 from -0.0, in step with the Double hash
        // below.
        if (cpuUsage.compareTo(other.cpuUsage) != 0) return false
        return true
    }

    fun isValid(): Boolean {
        // Only tid, the two counters and timestamp are checked; any name or state character
        // passes, and cpuTime, sampleTime and cpuUsage are not examined.
        return tid >= 0 && stime >= 0 && utime >= 0 && timestamp >= 0
    }

    override fun hashCode(): Int {
        val model: AFz2aModel =
            ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                24,
                arrayOf<Class<*>>(),
                Int::class.javaPrimitiveType,
            )
        if (model.on) {
            return model.result as Int
        }
        // Starts from tid itself, then folds in the other fields in equals order, multiplying by
        // 31 at each step.
        var result = tid
        result = 31 * result + name.hashCode()
        result = 31 * result + utime.hashCode()
        result = 31 * result + stime.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + cpuTime.hashCode()
        result = 31 * result + sampleTime.hashCode()
        result = 31 * result + cpuUsage.hashCode()
        return result
    }

    override fun toString(): String {
        val model: AFz2aModel =
            ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                30,
                arrayOf<Class<*>>(),
                String::class.java,
            )
        if (model.on) {
            return model.result as String
        }
        return "ThreadStat(tid=$tid, name=$name, utime=$utime, stime=$stime, state=$state, " +
            "timestamp=$timestamp, cpuTime=$cpuTime, sampleTime=$sampleTime, cpuUsage=$cpuUsage)"
    }
}
