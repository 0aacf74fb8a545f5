package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The box of a detected body, as an origin and a size in pixels.
 */
@Keep
class SSZMediaFittingRoomTryonBodyRect : Serializable {
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0

    override fun toString(): String = "SSZMediaFittingRoomTryonBodyRect(x=$x, y=$y, width=$width, height=$height)"

    companion object {
        private const val serialVersionUID = 1L
    }
}
