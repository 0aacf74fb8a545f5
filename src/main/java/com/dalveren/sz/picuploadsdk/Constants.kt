package com.dalveren.sz.picuploadsdk

import com.dalveren.br.R

/**
 * Shared constants of picture editing: the palette of effect colours (colour resources), first the default.
 */
object Constants {
    @JvmField
    val DEFAULT_EFFECT_FILTER_COLOR_LST = intArrayOf(
        R.color.media_sdk_effect_color_white,
        R.color.media_sdk_effect_color_black,
        R.color.media_sdk_effect_color_red,
        R.color.media_sdk_effect_color_yellow,
        R.color.media_sdk_effect_color_green,
        R.color.media_sdk_effect_color_blue
    )
}
