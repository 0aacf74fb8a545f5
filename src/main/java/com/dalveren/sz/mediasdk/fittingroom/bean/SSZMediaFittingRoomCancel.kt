/*
 * Serializable cancel request holding one taskId string, empty by default.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomCancel
 */
@Keep
class SSZMediaFittingRoomCancel : Serializable {

    var taskId: String = ""
        set(value) {
            // ShPerfA.perf runs on every assignment, even while perfEntry is null; when its result
            // is on, the setter returns early and taskId keeps its old value.
            if (ShPerfA.perf(arrayOf<Any>(value), this, perfEntry, false, 3, arrayOf<Class<*>>(String::class.java), Void.TYPE).on) {
                return
            }
            field = value
        }

    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
