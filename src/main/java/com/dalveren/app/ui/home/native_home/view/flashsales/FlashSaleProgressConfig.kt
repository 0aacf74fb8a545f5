package com.dalveren.app.ui.home.native_home.view.flashsales

import androidx.annotation.DrawableRes

/**
 * The colours of a flash sale item's progress bar (track, fill from start to end, text, sold-out
 * text; empty for the defaults), or for a hero item the icon it shows instead (null: the bar's own
 * labels and icons, -1: none). A highlighted bar draws its fill.
 */
data class FlashSaleProgressConfig(
    val backgroundColor: String = "",
    val startColor: String = "",
    val endColor: String = "",
    val primaryTextColor: String = "",
    val secondaryTextColor: String = "",
    @DrawableRes val iconRes: Int? = null,
    val isHighlighted: Boolean = true,
) {
    constructor(@DrawableRes iconRes: Int) : this(iconRes = iconRes, backgroundColor = "")
}

/** The name the progress bar gives its colours. */
typealias ColorInfo = FlashSaleProgressConfig
