package com.dalveren.sz.mediasdk.live.pub.entity

import androidx.annotation.Keep

/**
 * A sticker's place in its container: the centre as a share of the container's width and height,
 * scale, rotation in whole degrees, and the size as a share of the container.
 */
@Keep
class SSZMediaStickerTransformData {
    var posX: Float = 0f
    var posY: Float = 0f
    var scale: Float = 1f
    var rotation: Int = 0
    var widthPercentage: Float = 0f
    var heightPercentage: Float = 0f
}
