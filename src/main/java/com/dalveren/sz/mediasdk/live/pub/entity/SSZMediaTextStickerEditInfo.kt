package com.dalveren.sz.mediasdk.live.pub.entity

import androidx.annotation.Keep

/**
 * A text sticker's text and look: font size, text and background colours as "#AARRGGBB", and the
 * highlight type (0 none, 1 the text's own, 2 white text on the highlight colour, 3 text colour
 * on the unhighlighted background).
 */
@Keep
class SSZMediaTextStickerEditInfo {
    var text: String? = null
    var isHighLight: Boolean = false
    var fontSize: Int = 0
    var textColor: String? = null
    var textBgColor: String? = null
    var highLightState: Int = 0
}
