/*
 * Holds one try-on item id, which is -1.0 until assigned.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SSZMediaFittingRoomTryonItemInfo:Serializable {
    var itemId: Double = -1.0
}
