package com.dalveren.design.tokens

/**
 * The design system's text styles, each with its font size and line height in dp.
 */
enum class TextStyle(val fontSizeDp: Int, val lineHeightDp: Int) {
    Title(20, 24),
    Large(16, 20),
    LargeParagraph(16, 22),
    Normal(14, 16),
    NormalParagraph(14, 20),
    Small(12, 14),
    SmallParagraph(12, 18),
    Footnote(10, 12)
}
