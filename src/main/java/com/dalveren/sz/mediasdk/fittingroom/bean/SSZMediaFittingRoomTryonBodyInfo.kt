/*
 * Describes one detected body region with a label, a confidence and a rect. The bean is
 * Serializable and kept by @Keep. Both the label setter and toString consult a hook through the
 * static perfEntry before doing their own work.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC
import java.io.Serializable

@Keep
class SSZMediaFittingRoomTryonBodyInfo : Serializable {

    var label: String = ""
        set(value) {
            // perfEntry may be null here; the on flag of ShPerfA's result alone decides whether
            // the label keeps its old value.
            if (ShPerfA.perf(arrayOf<Any>(value), this, perfEntry, false, 6, arrayOf<Class<*>>(String::class.java), Void.TYPE).on) return
            field = value
        }

    var confidence: Float = 0f

    var rect: SSZMediaFittingRoomTryonBodyRect? = SSZMediaFittingRoomTryonBodyRect()

    override fun toString(): String {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), String::class.java)) return ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), String::class.java) as String
        // If rect is null, the text shows null for it.
        return "SSZMediaFittingRoomTryonBodyInfo(label='$label', confidence=$confidence, rect=${rect?.toString()})"
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 1L
    }
}
