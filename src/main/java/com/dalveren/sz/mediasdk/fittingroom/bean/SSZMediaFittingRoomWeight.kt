/*
 * Holds a weight range as max and min doubles, both 0.0 by default, with no hooked setters.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

@Keep
class SSZMediaFittingRoomWeight : Serializable {
    // 最大体重
    var max: Double = 0.0
    // 最小体重
    var min: Double = 0.0
    
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 182371273L
    }
}
