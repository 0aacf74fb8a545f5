package com.dalveren.app.data.store.theme

import com.dalveren.app.ui.home.native_home.MappingRules

/**
 * The home top bar's theme: its background image (a file name is the image server's) and its icon
 * colour; "white" (theme type 1) keeps the icons white, any other colour fades them to the brand
 * colour as the bar turns opaque (theme type 0).
 */
class ActionBarTheme(standardBgUrl: String, val bgUrl: String, val color: String) {
    val fullStandardBgUrl: String = MappingRules.generateFullUrl(standardBgUrl)

    val themeType: Int
        get() = if (color == "white") 1 else 0
}
