/*
 * Serializable wrapper whose one nullable data field holds a FittingRoomData. Its type defaults to
 * -1, which differs from TYPE_FITTING_ROOM (0), so a fresh instance matches no declared type until
 * set.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.Serializable

@Keep
class SSZMediaFittingRoomOpenMediaCameraData : Serializable {
    var data: FittingRoomData? = null

    /**
     * Carries a type code, business and job identifiers, and the full SSZMediaFittingRoomInfo as
     * extraData. It declares no serialVersionUID of its own.
     */
    @Keep
    class FittingRoomData : Serializable {
        var type = -1
        var businessId: String = ""
            set(value) {
                // When the hook is set and on accepts index 5, perf handles the call and
                // businessId stays unchanged.
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 5, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 5, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                } else {
                    field = value
                }
            }
        var jobID: String = ""
            set(value) {
                // Reads the static once so the null check and the ShPerfB call see the same
                // reference; with no hook, jobID is always written.
                val entry = perfEntry
                var intercepted = false
                if (entry != null) {
                    val result = ShPerfB.perf(arrayOf<Any>(value), this, entry, false, 7, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    // A true first element means the hook took the call and jobID keeps its old
                    // value.
                    intercepted = result[0] as Boolean
                }

                if (!intercepted) {
                    field = value
                }

            }
        var extraData: SSZMediaFittingRoomInfo? = null

        /**
         * This companion's perfEntry is separate from the outer one; the businessId and jobID
         * setters resolve to this inner field.
         */
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null

        }
    }

    companion object {
        private const val serialVersionUID = -2883970160958639465L
        const val TYPE_FITTING_ROOM = 0
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
