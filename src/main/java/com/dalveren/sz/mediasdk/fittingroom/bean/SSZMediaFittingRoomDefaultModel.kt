/*
 * One default model entry: a gender code, an optional image string, and optional height and weight
 * objects, the height being a min and max pair; Config and HistoricalQueryData hold lists of
 * these.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomDefaultModel
 */
@Keep
class SSZMediaFittingRoomDefaultModel : Serializable {
    var gender = 0

    var modelImage: String? = null

    var height: SSZMediaFittingRoomHeight? = null

    var weight: SSZMediaFittingRoomWeight? = null

    companion object {
        private const val serialVersionUID = 9462833532L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
