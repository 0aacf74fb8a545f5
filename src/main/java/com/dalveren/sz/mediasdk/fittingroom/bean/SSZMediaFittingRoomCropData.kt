/*
 * Serializable holder of one imgPath string, empty by default.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomCropData
 */
@Keep
class SSZMediaFittingRoomCropData : Serializable {

    var imgPath: String = ""
        set(value) {
            // perf is called on each assignment whatever perfEntry holds; if its result is on, the
            // setter returns before writing, so imgPath keeps the previous path.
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
