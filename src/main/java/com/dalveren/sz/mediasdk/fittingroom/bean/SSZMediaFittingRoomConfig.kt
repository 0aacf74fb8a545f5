/*
 * Serializable fitting-room settings: model and item-card counts (0 by default), optional default
 * models and optional guidance strings; SSZMediaFittingRoomInfo nests it, and HistoricalQueryData
 * repeats its fields and serialVersionUID.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomConfig
 */
@Keep
class SSZMediaFittingRoomConfig : Serializable {
    var modelCnt = 0
    var itemCardCnt = 0
    var defaultModel: List<SSZMediaFittingRoomDefaultModel>? = null
    var guidanceInfo: List<String>? = null

    companion object {
        private const val serialVersionUID = 4726984218942L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
