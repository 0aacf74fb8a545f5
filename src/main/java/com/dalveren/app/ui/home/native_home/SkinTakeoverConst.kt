/*
 * Holds the key names for skin takeover entries and the ids of the two skin kinds, with no logic
 * of its own.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep

@Keep
object SkinTakeoverConst {
    const val TYPE_KEY = "skin_type"
    const val HEIGHT_KEY = "height"
    const val TOP_INSET = "top_inset"
    const val BACKGROUND_COLOR_KEY = "bg_color"
    const val BACKGROUND_IMAGE_KEY = "bg_img"
    const val GRADIENT_FROM_KEY = "from_color"
    const val GRADIENT_TO_KEY = "to_color"
    const val START_KEY = "start_time"
    const val END_KEY = "end_time"
    const val RADIUS = "radius"
    const val TOP_LEFT_RADIUS = "radius_top_left"
    const val TOP_RIGHT_RADIUS = "radius_top_right"

    /**
     * The ids are 2 and 3, not the ordinals 0 and 1, so any conversion from an id must compare
     * against id.
     */
    enum class SkinTakeoverType(val id: Int) {
        COLOR_SKIN(2),
        GRADIENT_SKIN(3)
    }
}
