/*
 * Serializable min and max doubles, both 0.0 by default, used as a default model's height; nothing
 * here enforces min ≤ max.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomHeight
 */
@Keep
class SSZMediaFittingRoomHeight : Serializable {
    var min: Double = 0.0

    var max: Double = 0.0

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
