package com.dalveren.sz.mediasdk.effecttext.entity

import java.io.Serializable

/**
 * The stretchable parts of a nine-patch background image: start and end pairs in image pixels, across and down.
 */
class EffectTextInnerNinePatchInfo(
    var stretchX: IntArray? = null,
    var stretchY: IntArray? = null
) : Serializable
