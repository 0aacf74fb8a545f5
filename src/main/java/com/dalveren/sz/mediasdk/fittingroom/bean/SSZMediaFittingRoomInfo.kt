/*
 * Top-level fitting-room payload nesting a config, an item config and a list of Long item IDs, all
 * nullable; FittingRoomData.extraData carries it.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomInfo
 */
@Keep
class SSZMediaFittingRoomInfo : Serializable {
    var fittingRoomConfig: SSZMediaFittingRoomConfig? = null

    var itemConfig: SSZMediaFittingRoomItemConfig? = null

    var itemIdList: List<Long>? = null

    companion object {
        private const val serialVersionUID = 42312312L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
