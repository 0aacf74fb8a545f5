/*
 * Converts container style strings from templates into layout values. Direction strings become 0
 * or 1, brace-wrapped inset lists and spacing strings become float sizes through GXSize, and a
 * property-map entry becomes an absolute-position Rect. The object holds no state.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import android.view.Gravity

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

object GXContainerConvert {

    /**
     * Anything other than "horizontal", including an unknown string, falls back to 1, so callers
     * always get a direction; parseDirection instead returns null for unknown input.
     */
    fun direction(direction: String): Int {
        return if (direction == "horizontal") {
            0
        } else {
            if (direction == "vertical") {
                1
            } else {
                1
            }
        }
    }

    fun edgeInsets(edgeInsets: String?): Rect? {
        edgeInsets?.let {
            if (it.isNotEmpty()) {
                // For "{1,2,3,4}" the braces are stripped and the parts are read as top 1, left 2,
                // bottom 3 and right 4, then reordered into Rect(left, top, right, bottom); fewer
                // than four parts throws on indexing.
                val res = it.replace("{", "").replace("}", "").split(",")
                val top = GXSize.create(res[0]).valueFloat
                val left = GXSize.create(res[1]).valueFloat
                val bottom = GXSize.create(res[2]).valueFloat
                val right = GXSize.create(res[3]).valueFloat
                return Rect(left, top, right, bottom)
            }
        }
        return null
    }

    fun indicatorPosition(cssJson: PropertyMap): Rect? {
        // The position string is read by its numeric key and parsed by GXBinaryStyleConvert.
        val s = cssJson.getString(-59056237)
        return GXBinaryStyleConvert.convertAbsolutePosition(s)
    }

    fun parseDirection(direction: String?): Int? {
        if (direction == "horizontal") {
            return 0
        } else if (direction == "vertical") {
            return 1
        }
        return null
    }

    // Every known gravity value currently resolves to the given default.
    fun gravity(gravity: String, default: Int = Gravity.TOP): Int {
        return when (gravity) {
            "center" -> default
            "top" -> default
            "bottom" -> default
            "right" -> default
            else -> default
        }
    }

    /**
     * A null spacing gives 0f.
     */
    fun spacing(spacing: String?): Float {
        if (spacing != null) {
            return GXSize.create(spacing).valueFloat
        }
        return 0f
    }
}
