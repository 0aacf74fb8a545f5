package com.dalveren.leego.adapter.font

import android.content.Context

/**
 * The host's fonts for DRE text: the font of each language and style.
 */
interface IFontProvider {

    val applicationContext: Context?

    fun getDRELanguage(): DRELanguage?

    /**
     * The font resource of the style in the language, or null when the host has none.
     */
    fun getFontResId(language: DRELanguage, fontStyle: DREFontStyle): Int?

    fun getFontStyleByFontFamily(language: DRELanguage, fontFamily: String?): DREFontStyle?

    fun getFontStyleByFontFamily(language: DRELanguage, fontFamily: String?, bold: Boolean, italic: Boolean): DREFontStyle?
}
