package com.dalveren.sz.szwidget.roboto

/**
 * Whether the widgets draw their text in Roboto (the fonts under [RobotoFontManager.getFontDir]).
 */
object RobotoTypeface {
    @JvmStatic
    var isEnabled: Boolean = false
}
