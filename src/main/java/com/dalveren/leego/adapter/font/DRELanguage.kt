/*
 * Maps each language to the font styles it offers; Myanmar offers regular and bold.
 */
package com.dalveren.leego.adapter.font

enum class DRELanguage(val dreFontStyles: List<DREFontStyle>) {
    MYANMAR(
        listOf(
            DREFontStyle.REGULAR,
            DREFontStyle.BOLD
        )
    );
}
