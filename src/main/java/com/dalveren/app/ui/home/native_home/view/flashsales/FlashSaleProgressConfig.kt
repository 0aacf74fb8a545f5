package com.dalveren.app.ui.home.native_home.view.flashsales

import androidx.annotation.DrawableRes

/**
 * The colours of a flash sale item's progress bar (track, fill from start to end, text, sold-out
 * text; empty for the defaults), or for a hero item the icon it shows instead.
 */
data class FlashSaleProgressConfig(
    val trackerColor: String = "",
    val startColor: String = "",
    val endColor: String = "",
    val textColor: String = "",
    val soldOutTextColor: String = "",
    @DrawableRes val iconRes: Int = 0,
) {
    constructor(@DrawableRes iconRes: Int) : this(iconRes = iconRes, trackerColor = "")
}
