/*
 * Defines a normal text style as a font size, a line-height multiple and a font style.
 */
package com.dalveren.leego.adapter.font

enum class NormalTextStyle(val fontSize: Int, val multipleOfLineHeight: Float, val dreFontStyle: DREFontStyle) {
    MYANMARNormalTextStyle(
        14,
        1.5f,
        DREFontStyle.REGULAR
    )
}
