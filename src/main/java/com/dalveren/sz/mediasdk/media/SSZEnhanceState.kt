/*
 * Serializable, mutable record of whether enhancement is on, the processed output path and
 * optional enhancement paths.
 */
package com.dalveren.sz.mediasdk.media

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SSZEnhanceState(
    var enhance: Boolean,
    var processedPath: String?,
    var enhanceInfo: SSZEnhanceInfo? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
