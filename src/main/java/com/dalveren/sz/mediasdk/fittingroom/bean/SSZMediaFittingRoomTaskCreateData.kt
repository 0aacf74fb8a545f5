/*
 * Holds the reply to a task-creation request; every field is nullable and starts as null.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB
import java.io.Serializable

@Keep
class SSZMediaFittingRoomTaskCreateData : Serializable {
    var taskId: String? = null
    var taskType: Int? = null
    var status: Int? = null
    var ctime: Long? = null

    override fun toString(): String {
        val entry = perfEntry
        if (entry != null) {
            // With perfEntry set, result[0] says whether the hook produced the text and result[1]
            // then supplies it; otherwise the plain form below is built.
            val result = ShPerfB.perf(arrayOf<Any>(), this, entry, false, 10, arrayOf<Class<*>>(), String::class.java)
            if (result[0] as Boolean) return result[1] as String
        }
        return "SSZMediaFittingRoomTaskCreateData(taskId=$taskId, taskType=$taskType, status=$status, ctime=$ctime)"
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 1L
    }
}
