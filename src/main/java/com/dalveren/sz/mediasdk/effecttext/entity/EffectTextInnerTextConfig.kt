package com.dalveren.sz.mediasdk.effecttext.entity

import android.graphics.Color
import java.io.Serializable

/**
 * How a text effect draws its text: colour, highlight background colour, font id, extra line spacing in pixels,
 * whether white text on no background gets a soft shadow, and whether the text is highlighted.
 */
class EffectTextInnerTextConfig(
    var textColor: Int = Color.WHITE,
    var bgColor: Int = Color.TRANSPARENT,
    var typefaceId: Int = 0,
    var lineSpaceAdd: Float = 0f,
    var enableShadowLayer: Boolean = true,
    var isHighLight: Boolean = false
) : Serializable
