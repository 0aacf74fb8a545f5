/*
 * Holds a task's outcome: an error code that starts at 0 and the try-on image reference, which
 * starts empty.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

@Keep
class SSZMediaFittingRoomTaskResult :Serializable {
    var errorCode :Int? =0
    var tryOnImage: String? = ""
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 1L
    }
}
