/*
 * Maps a CSS-style font weight string to its numeric weight, defaulting to 400.
 */
package com.dalveren.leego.renderv3.util

import android.text.TextUtils

object DRETextUtil {

    fun getFontWeightOriginal(fontWeight: String?): Int {
        var fontWeightValue = 400
        if (fontWeight == null || TextUtils.isEmpty(fontWeight)) return fontWeightValue
        // Only the listed strings change the result: "bold" gives 700, while "800" or "lighter"
        // falls through and stays 400.
        when (fontWeight) {
            "100", "200", "300", "400", "500", "600"
            -> fontWeightValue = fontWeight.toInt()
            "normal" -> fontWeightValue = 400
            "bold" -> fontWeightValue = 700
            "medium" -> fontWeightValue = 500
            "700" -> fontWeightValue = 700
        }
        return fontWeightValue
    }
}
