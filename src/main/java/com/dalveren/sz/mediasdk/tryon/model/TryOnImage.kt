package com.dalveren.sz.mediasdk.tryon.model

import com.dalveren.sz.mediasdk.media.SSZLocalMedia

/**
 * A picture chosen for a try-on or a product sticker: a local file path when [sourceType] is
 * [SOURCE_LOCAL], else the image server's id of a shop product's picture; a picture picked from
 * the device's album keeps its [media].
 */
data class TryOnImage(
    val image: String?,
    val sourceType: Int,
    val width: Int = 0,
    val height: Int = 0,
    val media: SSZLocalMedia? = null,
) {
    companion object {
        const val SOURCE_SHOP = 1
        const val SOURCE_LOCAL = 2
    }
}
