package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

/**
 *
 * @Description Configuration for image color theme request
 */
class SSZMediaFittingRoomPicColorThemeRequest : Serializable {

    @Keep
    class SSZMediaFittingRoomPicColorThemeData : Serializable {
        var path: String? = null  // Image path
        var samplingSize = 48  // Sampling size
        var pixelThreshold = 0.1f
        /**
         * With these defaults the dominant weight is five times the secondary one (1.0 / 0.2 = 5).
         */
        var dominantColorWeight = 1.0f  // Weight adjustment for dominant color
        var secondaryColorWeight = 0.2f  // Weight adjustment for secondary color

        companion object {
            private const val serialVersionUID = 43278342L
            @JvmField
            var perfEntry: IAFz3z? = null

        }
    }

    companion object {
        private const val serialVersionUID = 34324723L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
