package com.dalveren.sz.mediasdk.effecttext.entity

import java.io.Serializable

/**
 * A background behind each line of a text effect: its gravity, spacing, paddings in pixels, colour, position,
 * alpha, image (absolute path, nine-patch or not) and drawing order.
 */
class EffectTextInnerLineBgConfig(
    var gravity: Int,
    var spacing: Int,
    var paddingStart: Int,
    var paddingEnd: Int,
    var color: Int,
    var position: Int,
    var alpha: Float,
    var backgroundImagePath: String?,
    var isNinePatch: Boolean,
    var ninePatchInfo: EffectTextInnerNinePatchInfo?,
    var order: Int
) : Serializable
