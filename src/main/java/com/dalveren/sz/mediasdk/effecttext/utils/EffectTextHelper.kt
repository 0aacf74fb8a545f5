package com.dalveren.sz.mediasdk.effecttext.utils

import android.graphics.Color
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity
import com.dalveren.sz.mediasdk.effecttext.widget.EffectTextEditText
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * The text editor's rules for a text sticker's effect: its colours and font, the highlight colours, and whether
 * an edit changed the sticker.
 */
object EffectTextHelper {

    /**
     * Writes the style into the sticker and its effect's text config; true when the effect's config changed.
     */
    @JvmStatic
    fun applyTextConfig(
        info: TextEditInfo, isHighlight: Boolean, fontId: Int, textColor: Int, bgColor: Int,
        liveUsed: Boolean, isAnchor: Boolean, highlightType: Int,
    ): Boolean {
        val textConfig = info.effectTextEntity?.config?.textConfig
        val background = if (isHighlight) bgColor else Color.TRANSPARENT
        val changed = textConfig == null || textConfig.textColor != textColor || textConfig.bgColor != background ||
            textConfig.typefaceId != fontId || info.fontHighlightType != highlightType
        EffectTextUtils2.updateTextStyle(info, isHighlight, fontId, textColor, bgColor, false, false, highlightType)
        EffectTextUtils2.refreshEffectText(info)
        info.effectTextEntity?.config?.viewConfig?.isLiveUsed = liveUsed || isAnchor
        return changed
    }

    /** (text colour, background colour) for a colour picked under a highlight type. */
    @JvmStatic
    fun getHighlightColors(color: Int, highlightType: Int): Pair<Int, Int> =
        EffectTextUtils2.getHighlightColors(color, highlightType)

    /** The colour that was picked behind a translucent background (type 3). */
    @JvmStatic
    fun getTextColorForBackground(bgColor: Int): Int = EffectTextUtils2.getPeelColor(bgColor)

    /** The effect's paragraph paddings become those the edit text lays its text out with. */
    @JvmStatic
    fun adjustParagraphPadding(entity: EffectTextEntity, editText: EffectTextEditText) {
        val viewConfig = entity.config?.viewConfig ?: return
        viewConfig.paddingStart = editText.paddingStart
        viewConfig.paddingEnd = editText.paddingEnd
        viewConfig.paddingTop = editText.paddingTop
        viewConfig.paddingBottom = editText.paddingBottom
    }

    /** Whether the result differs from the sticker as it was in text, font, colours or highlight. */
    @JvmStatic
    fun hasEdited(result: TextEditInfo?, initial: TextEditInfo?): Boolean {
        if (result == null || initial == null) return result !== initial
        return result.text != initial.text || result.fontId != initial.fontId ||
            result.fontColorId != initial.fontColorId || result.backgroundColorId != initial.backgroundColorId ||
            result.isHighLight != initial.isHighLight || result.fontHighlightType != initial.fontHighlightType
    }
}
