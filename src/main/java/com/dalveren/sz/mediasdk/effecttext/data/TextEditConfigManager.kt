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

    /** The style of the last plain text edit; a new plain text starts from it. */
    private var lastTextConfig: TextEditInfo? = null

    @JvmStatic
    fun saveTextEditConfig(info: TextEditInfo?) {
        if (info != null) {
            lastTextConfig = TextEditInfo(info)
        }
    }

    @JvmStatic
    fun initTextInfo(info: TextEditInfo, isArtText: Boolean) {
        val last = lastTextConfig
        if (!isArtText && last != null) {
            info.fontId = last.fontId
            info.fontColorId = last.fontColorId
            info.backgroundColorId = last.backgroundColorId
            info.isHighLight = last.isHighLight
            info.fontHighlightType = last.fontHighlightType
            info.textSize = last.textSize
            info.isArtText = false
            return
        }
        info.fontId = 0
        info.fontColorId = Color.WHITE
        info.backgroundColorId = Color.TRANSPARENT
        info.isHighLight = false
        info.fontHighlightType = 0
        info.textSize = DEFAULT_TEXT_SIZE
        info.isArtText = isArtText
    }
}
