/*
 * Holds the same fields and serialVersionUID as SSZMediaFittingRoomConfig, but every setter is
 * private, so callers only read counts, default models and guidance strings filled in by
 * deserialization.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

@Keep
class SSZMediaFittingRoomHistoricalQueryData : Serializable {
    var modelCnt = 0
        private set
    var itemCardCnt = 0
        private set
    var defaultModel: List<SSZMediaFittingRoomDefaultModel>? = null
        private set
    var guidanceInfo: List<String>? = null
        private set

    companion object {
        private const val serialVersionUID = 4726984218942L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
