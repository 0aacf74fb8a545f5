/*
 * Describes the model a garment is tried on: image, gender, height, weight, body info and model
 * type. The modelImage and bodyInfo setters first offer the value to a hook through the static
 * perfEntry. They call on and then perf with matching arguments, and they skip storing the value
 * when on returns true.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfC
import java.io.Serializable

@Keep
class SSZMediaFittingRoomTryonModelInfo : Serializable {
    var modelImage: String = ""
        set(value) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * gender starts at 1, while every other Int field here starts at 0.
     */
    var gender: Int = 1
    var height: Int = 0
    var weight: Int = 0
    /**
     * Each instance creates its own SSZMediaFittingRoomTryonBodyInfo, and the type is non-null, so
     * bodyInfo is never null.
     */
    var bodyInfo: SSZMediaFittingRoomTryonBodyInfo = SSZMediaFittingRoomTryonBodyInfo()
        set(value) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 8, arrayOf<Class<*>>(
                            SSZMediaFittingRoomTryonBodyInfo::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 8, arrayOf<Class<*>>(
                        SSZMediaFittingRoomTryonBodyInfo::class.java), Void.TYPE)
                return
            }
            field = value
        }

    var modelType: Int = 0

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 1L
    }
}
