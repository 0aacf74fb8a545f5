/*
 * Four font style values: regular, bold, italic, and bold with italic.
 */
package com.dalveren.leego.adapter.font

enum class DREFontStyle {
    REGULAR, BOLD, ITALIC, BOLD_ITALIC
}
