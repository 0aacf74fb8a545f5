/*
 * Holds the reply to a fitting-room crop job: a non-null jobID, a status code, optional
 * SSZMediaFittingRoomTaskData and a non-null trackMsg. toString and equals ask the shared
 * perfEntry hook through ShPerfB only when it is set. They read a handled flag and a value from
 * the returned array. hashCode goes through ShPerfA and its on flag. If the hook does not answer,
 * all four fields drive the result.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData

@Keep
data class FittingRoomCropResult(
    val jobID: String,
    val code: Int,
    val data: SSZMediaFittingRoomTaskData?,
    val trackMsg: String,
) {
    override fun toString(): String {
        val entry = perfEntry
        if (entry != null) {
            // Index 0 of the result says whether the hook handled the call, and index 1 holds the
            // string it produced.
            val perf = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 13, arrayOf<Class<*>>(), String::class.java)
            if (perf[0] as Boolean) {
                return perf[1] as String
            }
        }
        // Used when the hook is unset or declines.
        return "FittingRoomCropResult(jobID=$jobID, code=$code, data=$data, trackMsg=$trackMsg)"
    }

    override fun equals(other: Any?): Boolean {
        val entry = perfEntry
        if (entry != null) {
            val perf = ShPerfB.perf(arrayOf<Any?>(other), this, entry, false, 7, arrayOf<Class<*>>(
                    Any::class.java
                ), Boolean::class.javaPrimitiveType)
            if (perf[0] as Boolean) {
                return perf[1] as Boolean
            }
        }
        if (this === other) return true
        if (other !is FittingRoomCropResult) return false

        if (jobID != other.jobID) return false
        if (code != other.code) return false
        // Uses the task data's own equals, and null matches only null.
        if (data != other.data) return false
        if (trackMsg != other.trackMsg) return false

        return true
    }

    override fun hashCode(): Int {
        // Unlike toString and equals here, this call is made even when perfEntry is null.
        val perf = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 12, arrayOf<Class<*>>(), Int::class.javaPrimitiveType
        )
        if (perf.on) {
            return perf.result as Int
        }
        // jobID and trackMsg are non-null, so they are hashed directly, and only data maps null to
        // 0. For example, jobID "" and trackMsg "" with code 1 and data null give 31 * 0 + 1 = 1,
        // then 31, then 961.
        var result = jobID.hashCode()
        result = 31 * result + code
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + trackMsg.hashCode()
        return result
    }

    companion object {
        // When set, each method first asks this hook whether it supplies the result.
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
