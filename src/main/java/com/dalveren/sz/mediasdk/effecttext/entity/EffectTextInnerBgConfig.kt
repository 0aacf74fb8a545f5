package com.dalveren.sz.mediasdk.effecttext.entity

import java.io.Serializable

/**
 * A background behind a whole text effect: an image (absolute path, nine-patch or not) or a colour, with its
 * type, scale, alpha, size, offset and padding in pixels.
 */
class EffectTextInnerBgConfig(
    var bgFilePath: String?,
    var isNinePatch: Boolean,
    var ninePatchInfo: EffectTextInnerNinePatchInfo?,
    var color: Int,
    var type: Int,
    var scale: Float,
    var alpha: Float,
    var width: Int,
    var height: Int,
    var offsetX: Int,
    var offsetY: Int,
    var paddingX: Int,
    var paddingY: Int
) : Serializable
