package com.dalveren.sz.mediasdk.effecttext.data

import android.graphics.Color
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * The starting style of a new text sticker: white text, no background, no highlight, the default font and the
 * text size that the edit views use (32).
 */
object TextEditConfigManager {

    private const val DEFAULT_TEXT_SIZE = 32f

    /**
     * A new art text: the plain style, marked as art text and using the default colours.
     */
    @JvmStatic
    fun initArtTextInfo(info: TextEditInfo) {
        initTextInfo(info, true)
        info.isUseDefaultColor = true
    }

    @JvmStatic
    fun initTextInfo(info: TextEditInfo, isArtText: Boolean) {
        info.fontId = 0
        info.fontColorId = Color.WHITE
        info.backgroundColorId = Color.TRANSPARENT
        info.isHighLight = false
        info.fontHighlightType = 0
        info.textSize = DEFAULT_TEXT_SIZE
        info.isArtText = isArtText
    }
}
