/*
 * Serializable gender, weight and height integers, all 0 by default, plus an originTaskId string
 * whose setter first consults the ShPerfC hook.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfC
import java.io.Serializable

@Keep
class SSZMediaFittingRoomChangeFlow : Serializable {
    var gender = 0
    var weight = 0
    var height = 0

    var originTaskId: String = ""
        set(value) {
            // When checkNotNull and on both pass for hook index 8, perf takes the call and
            // originTaskId keeps its previous value.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 8, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 8, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            } else {
                field = value
            }
        }

    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
