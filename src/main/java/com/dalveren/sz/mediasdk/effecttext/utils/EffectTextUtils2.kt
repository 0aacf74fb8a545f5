package com.dalveren.sz.mediasdk.effecttext.utils

import android.content.Context
import android.graphics.Color
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformEffectTextLineBgConfig
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo

/**
 * Style rules of a text sticker's effect: its colours by highlight type (0 none, 1 background, 2 stroke,
 * 3 translucent background), its paddings and widths, and the effect entity's text config kept in step with
 * the sticker's own fields.
 */
object EffectTextUtils2 {

    /** The effect a text carries, as the events name it: its effect's resource folder, or "none". */
    @JvmStatic
    fun getEffectType(info: TextEditInfo?): String = info?.effectTextEntity?.id?.takeIf { it.isNotEmpty() } ?: "none"

    private const val TRANSLUCENT_ALPHA = 0x99000000.toInt()

    @JvmStatic
    fun getTextLength(info: TextEditInfo?): Int {
        val text = info?.text ?: return 0
        return text.codePointCount(0, text.length)
    }

    /**
     * (text colour, background colour) for a colour picked under a highlight type.
     */
    @JvmStatic
    fun getHighlightColors(color: Int, highlightType: Int): Pair<Int, Int> {
        val contrast = LiveUtils.contrastPair(color, 1).first
        return when (highlightType) {
            2 -> Pair(color, Color.TRANSPARENT)
            3 -> Pair(contrast, (color and 0x00FFFFFF) or TRANSLUCENT_ALPHA)
            else -> Pair(contrast, color)
        }
    }

    /**
     * The picked colour behind a translucent background.
     */
    @JvmStatic
    fun getPeelColor(bgColor: Int): Int = bgColor or 0xFF000000.toInt()

    /**
     * (stroke colour, text colour).
     */
    @JvmStatic
    fun getStrokeColors(color: Int, highlightType: Int): Pair<Int, Int> = LiveUtils.contrastPair(color, highlightType)

    @JvmStatic
    fun getEffectTextType(info: TextEditInfo): String = when {
        info.artTextModel != null -> "art_text"
        info.isHighLight -> FontPickerHelper.getHighlightTypeName(info.fontHighlightType)
        else -> "normal"
    }


    @JvmStatic
    fun getStartPadding(info: TextEditInfo?): Int = info?.effectTextEntity?.config?.viewConfig?.paddingStart
        ?: ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_padding_horizontal)

    @JvmStatic
    fun getEndPadding(info: TextEditInfo?): Int = info?.effectTextEntity?.config?.viewConfig?.paddingEnd
        ?: ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_padding_horizontal)

    @JvmStatic
    fun getHorizontalPadding(info: TextEditInfo?): Double = ((getStartPadding(info) + getEndPadding(info)) / 2).toDouble()

    @JvmStatic
    fun getVerticalPadding(info: TextEditInfo?): Double {
        val viewConfig = info?.effectTextEntity?.config?.viewConfig
            ?: return ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_editor_text_padding_vertical).toDouble()
        return ((viewConfig.paddingTop + viewConfig.paddingBottom) / 2).toDouble()
    }

    /**
     * The effect's own maximum text width when it has one, else the screen less the sticker's margins and paddings.
     */
    @JvmStatic
    fun getLimitWidth(info: TextEditInfo?, context: Context, extraInfo: SSZCrossPlatformExtraInfo): Double {
        val maxTextWidth = info?.effectTextEntity?.getOrCreateDynamicConfig()?.maxTextWidth ?: 0
        if (maxTextWidth > 0) {
            return maxTextWidth.toDouble()
        }
        val screenWidth = context.resources.displayMetrics.widthPixels
        return screenWidth - 2 * extraInfo.horizontalMargin - 2 * extraInfo.horizontalPadding
    }

    /**
     * The line backgrounds of the effect, for the renderer; an effect made in code has none.
     */
    @JvmStatic
    fun getLineBgConfigs(info: TextEditInfo?): List<SSZCrossPlatformEffectTextLineBgConfig> =
        info?.effectTextEntity?.config?.lineBgConfigs?.filterIsInstance<SSZCrossPlatformEffectTextLineBgConfig>()
            ?: emptyList()

    @JvmStatic
    fun getLineSpaceAdd(info: TextEditInfo?): Double =
        (info?.effectTextEntity?.config?.textConfig?.lineSpaceAdd ?: 0f).toDouble()

    @JvmStatic
    fun updateTextStyle(
        info: TextEditInfo?, isHighLight: Boolean, fontId: Int, textColor: Int, bgColor: Int,
        artTextChange: Boolean, needCalculateOverlap: Boolean, highlightType: Int
    ) {
        info ?: return
        info.isHighLight = isHighLight
        info.fontId = fontId
        info.fontColorId = textColor
        info.backgroundColorId = bgColor
        info.isArtTextChange = artTextChange
        info.isNeedCalculateOverlap = needCalculateOverlap
        info.fontHighlightType = highlightType
    }

    /**
     * Writes the sticker's colours and font into its effect's text config, making the effect when it has none.
     */
    @JvmStatic
    fun refreshEffectText(info: TextEditInfo?) {
        info ?: return
        val entity = info.effectTextEntity ?: EffectTextEntity(null).also { info.effectTextEntity = it }
        val config = entity.config ?: EffectTextInnerConfig().also { entity.config = it }
        val textConfig = config.textConfig ?: EffectTextInnerTextConfig().also { config.textConfig = it }
        textConfig.textColor = info.fontColorId
        textConfig.bgColor = if (info.isHighLight) info.backgroundColorId else Color.TRANSPARENT
        textConfig.typefaceId = info.fontId
    }

    /**
     * The renderer draws the text from the effect's text config: bring it in step with the sticker.
     */
    @JvmStatic
    fun applyMMCTextStyle(info: TextEditInfo) {
        refreshEffectText(info)
    }
}
