package com.dalveren.sz.mediasdk.effecttext.entity

import java.io.Serializable

/**
 * Layout of a text effect's view, in pixels: paddings, margins, dimen modes (1 fills the parent, 3 a fixed
 * dimension, others wrap the content), width to height ratio (used when above 0) and the minimum content width.
 */
class EffectTextInnerViewConfig(
    var paddingStart: Int = 0,
    var paddingEnd: Int = 0,
    var paddingTop: Int = 0,
    var paddingBottom: Int = 0,
    var marginStart: Int = 0,
    var marginEnd: Int = 0,
    var marginTop: Int = 0,
    var marginBottom: Int = 0,
    var widthDimenMode: Int = 0,
    var heightDimenMode: Int = 0,
    var whRatio: Float = 0f,
    var minContentWidth: Int = 0
) : Serializable {
    var isLiveUsed = false

    override fun toString(): String =
        "EffectTextInnerViewConfig(padding=[$paddingStart,$paddingTop,$paddingEnd,$paddingBottom], " +
            "margin=[$marginStart,$marginTop,$marginEnd,$marginBottom], dimenMode=[$widthDimenMode,$heightDimenMode], " +
            "whRatio=$whRatio, minContentWidth=$minContentWidth, isLiveUsed=$isLiveUsed)"
}
