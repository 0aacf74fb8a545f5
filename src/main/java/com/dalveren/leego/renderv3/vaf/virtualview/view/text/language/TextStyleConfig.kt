package com.dalveren.leego.renderv3.vaf.virtualview.view.text.language

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DREFontStyle
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.adapter.font.NormalTextStyle
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper

/**
 * The text style a language asks for: its normal text's size and line height, which weights and styles its
 * fonts have, and the host's font for a weight or family.
 */
object TextStyleConfig {

    private fun normalStyle(language: DRELanguage): NormalTextStyle? =
        NormalTextStyle.values().firstOrNull { it.name == language.name + "NormalTextStyle" }

    /** The normal text's size in the language, or null when it sets none. */
    fun getNormalTextPropertyFontSizeByLanguageOpt(language: DRELanguage): Int? = normalStyle(language)?.fontSize

    /** The line height the language's script needs for a font size, or null when it needs none. */
    @JvmStatic
    fun getSupplementFontLineHeight(fontSize: Float, language: DRELanguage): Number? =
        normalStyle(language)?.let { fontSize * it.multipleOfLineHeight }

    /** Gives a rich text the language's normal size when it sets none. */
    fun modifyRichTextByLanguage(language: DRELanguage, richText: RichTextHelper.RichText) {
        if (richText.fontSize <= 0) {
            getNormalTextPropertyFontSizeByLanguageOpt(language)?.let { richText.fontSize = it }
        }
    }

    private fun isBoldWeight(fontWeight: String?): Boolean =
        fontWeight == "bold" || (fontWeight?.toIntOrNull() ?: 0) >= 600

    /** Whether the weight is bold and the language has a bold font; null for no weight. */
    fun isFontWeightBold(language: DRELanguage, fontWeight: String?): Boolean? {
        fontWeight ?: return null
        return isBoldWeight(fontWeight) && DREFontStyle.BOLD in language.dreFontStyles
    }

    fun hasItalicFont(language: DRELanguage): Boolean = DREFontStyle.ITALIC in language.dreFontStyles

    private fun font(context: Context, language: DRELanguage, style: DREFontStyle?): Typeface? {
        style ?: return null
        val provider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_") ?: return null
        val resId = provider.getFontResId(language, style) ?: return null
        return try {
            ResourcesCompat.getFont(context, resId)
        } catch (e: Exception) {
            null
        }
    }

    /** The host's font of the language for the weight, or null. */
    fun obtainTypefaceByFontWeight(context: Context, language: DRELanguage, fontWeight: String?): Typeface? =
        font(context, language, if (isBoldWeight(fontWeight)) DREFontStyle.BOLD else DREFontStyle.REGULAR)

    /** The host's regular font of the language, or null. */
    fun getNormalTextPropertyTypeFaceByLanguageOpt(context: Context, language: DRELanguage): Typeface? =
        font(context, language, DREFontStyle.REGULAR)

    /** The host's font of the language for the family, bold and italic, or null. */
    fun obtainTypefaceByFontFamilyWithBoldItalic(
        context: Context,
        language: DRELanguage,
        fontFamily: String?,
        isBold: Boolean,
        isItalic: Boolean,
    ): Typeface? {
        val provider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_") ?: return null
        return font(context, language, provider.getFontStyleByFontFamily(language, fontFamily, isBold, isItalic))
    }
}
